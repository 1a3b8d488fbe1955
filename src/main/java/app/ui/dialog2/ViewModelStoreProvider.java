package app.ui.dialog2;

import androidx.fragment.app.r0_2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import stdlib.LazyValue;

/**
 * Returns the view model store of the owner resolved through owner, on each invoke.
 */
public final class ViewModelStoreProvider extends Lambda implements Function0 {

    public ViewModelStoreProvider(final LazyValue owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return r0_2.a(owner).getViewModelStore();
    }
    public final LazyValue owner;

}
