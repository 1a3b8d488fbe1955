package app.ui.dialog2;

import androidx.fragment.app.r0_2;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import extras.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import stdlib.LazyValue;

/**
 * Returns the owner's default creation extras when it has a default factory. Otherwise it returns
 * CreationExtras.Empty, never null.
 */
public final class CreationExtrasProvider extends Lambda implements Function0 {

    public CreationExtrasProvider(final LazyValue owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        ViewModelStoreOwner store = r0_2.a(owner);
        HasDefaultViewModelProviderFactory factoryOwner =
                (store instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) store : null);
        return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
    }
    public final LazyValue owner;

}
