/*
 * Chooses the ViewModelProvider.Factory for an owner held in a Lazy. The owner's own default
 * factory is used when the owner offers one. Otherwise the fragment's default factory is used.
 */
package app.ui.dialog2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

public final class FactoryProvider extends Lambda implements Function0 {

    public FactoryProvider(final Fragment fragment, final Lazy owner) {
        super(0);
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        ViewModelStoreOwner store = (ViewModelStoreOwner) owner.getValue();
        HasDefaultViewModelProviderFactory factoryOwner =
                (store instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) store : null);
        ViewModelProvider.Factory factory;
        if (factoryOwner != null) {
            factory = factoryOwner.getDefaultViewModelProviderFactory();
            // A null factory from the owner also falls back to the fragment, so invoke returns the
            // fragment's factory rather than null.
            if (factory != null) {
                return factory;
            }
        }
        factory = fragment.getDefaultViewModelProviderFactory();
        return factory;
    }
    public final Fragment fragment;
    public final Lazy owner;

}
