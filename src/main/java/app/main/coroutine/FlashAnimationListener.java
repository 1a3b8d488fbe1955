/*
 * Animator listener for the screen-flash effect. When the animation ends it hides the activity's
 * flashView, and the other callbacks only check their argument. Because Animator calls
 * onAnimationEnd after onAnimationCancel too, the view is hidden either way.
 */
package app.main.coroutine;

import android.animation.Animator;
import android.view.View;

import com.evradex.watermark.ui.main.MainActivity;

import app.binding.MainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FlashAnimationListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    public FlashAnimationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only a null check; cancel takes no action of its own.
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // A null binding throws the uninitialized-property error rather than skipping, so the
        // listener must run only after the activity's binding is set.
        MainBinding binding = this.activity.binding;
        if (binding != null) {
            View view = binding.flashView;
            Intrinsics.checkNotNullExpressionValue(view, "flashView");
            view.setVisibility(View.GONE);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
