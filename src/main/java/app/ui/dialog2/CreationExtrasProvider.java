/*
 * Supplies the CreationExtras for a ViewModelStoreOwner held in a Lazy, resolving that owner only
 * when the extras are first asked for. An owner that offers a default factory contributes its
 * default extras, and any other owner yields the empty extras.
 */
package app.ui.dialog2;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

public final class CreationExtrasProvider extends Lambda implements Function0 {

    public CreationExtrasProvider(final Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        // Reading the Lazy resolves the owner on the first call and reuses it on later calls.
        ViewModelStoreOwner store = (ViewModelStoreOwner) owner.getValue();
        HasDefaultViewModelProviderFactory factoryOwner =
                (store instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) store : null);
        return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
    }
    public final Lazy owner;

}
