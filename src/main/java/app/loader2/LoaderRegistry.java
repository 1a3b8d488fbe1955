package app.loader2;

import model.MainViewModel;
import model.WatermarkEditorViewModel;

import app.openid.ByteStreamsKt;

import collection.ArrayMap2;

import util.LoaderKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Cache of {@link MainViewModel} objects by key.
 */
public final class LoaderRegistry {
    // Empty instance built from Object types
    public final static MainViewModel<?, ?, ?> EMPTY_LOADER = new MainViewModel<>(Object.class, Object.class, Object.class,
            Collections.singletonList(new WatermarkEditorViewModel<>(Object.class, Object.class, Object.class,
            Collections.emptyList(), new ByteStreamsKt(), null)), null);

    // Instances by key
    public final ArrayMap2<LoaderKey, MainViewModel<?, ?, ?>> loaders = new ArrayMap2<>();
    // Holder for a key
    public final AtomicReference<LoaderKey> pending = new AtomicReference<>();
}
