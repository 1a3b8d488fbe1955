/*
 * Returns the ViewModelStore of an owner held in a Lazy. The Lazy is resolved on the first call,
 * and the owner must implement ViewModelStoreOwner or the cast throws.
 */
package app.ui.dialog2;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

public final class ViewModelStoreProvider extends Lambda implements Function0 {

    public ViewModelStoreProvider(final Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
    }
    public final Lazy owner;

}
