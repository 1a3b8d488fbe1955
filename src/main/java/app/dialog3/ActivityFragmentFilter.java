/*
 * Single-argument predicate that casts its argument to Activity and answers whether it is a
 * FragmentActivity. A non-Activity argument throws ClassCastException, and null gives false.
 */
package app.dialog3;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActivityFragmentFilter extends Lambda implements Function1 {

    public static final ActivityFragmentFilter INSTANCE = new ActivityFragmentFilter();

    public ActivityFragmentFilter() {
        // Arity 1 matches the one argument that invoke takes.
        super(1);
    }

    @Override
    final public Object invoke(Object obj) {
        Activity activity = (Activity) obj;
        return activity instanceof FragmentActivity;
    }
}
