/*
 * Runnable for two main-activity tasks chosen by an action code. 0 passes the root view's current
 * top and bottom padding to updateBottomLayerHeight, and any other value resets agreementState and
 * finishes the activity.
 */
package app.main.coroutine;

import com.evradex.watermark.ui.main.MainActivity;

import app.binding.MainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class MainActionRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActionRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.action) {
            case 0:
                MainBinding binding = activity.binding;
                // binding is read twice, and each null read throws the uninitialized-property
                // error instead of skipping.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Padding is read when the runnable runs, not when it is built; for example, a top
                // of 96 and a bottom of 48 become updateBottomLayerHeight(96, 48).
                int paddingTop = binding.root.getPaddingTop();
                MainBinding mainBinding = activity.binding;
                if (mainBinding != null) {
                    activity.updateBottomLayerHeight(paddingTop, mainBinding.root.getPaddingBottom());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                // agreementState returns to 0 before the activity finishes.
                activity.agreementState = 0;
                activity.finish();
                return;
        }
    }
}
