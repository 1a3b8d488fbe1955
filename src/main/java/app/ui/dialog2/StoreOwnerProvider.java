/*
 * Wraps a FragmentOwnerFinder as a Function0 whose result is typed as ViewModelStoreOwner. Each
 * call runs the finder's fragment search again.
 */
package app.ui.dialog2;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StoreOwnerProvider extends Lambda implements Function0 {

    public StoreOwnerProvider(final FragmentOwnerFinder finder) {
        super(0);
        this.provider = finder;
    }

    @Override
    public Object invoke() {
        // Any exception from the finder, such as NoSuchElementException, passes through unchanged.
        return (ViewModelStoreOwner) provider.invoke();
    }
    public final Function0 provider;

}
