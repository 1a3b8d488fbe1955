/*
 * Animator end hook that calls g() on its MagicalView once the animation finishes.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.luck.picture.lib.magical.MagicalView;

public final class MagicalViewEndListener extends AnimatorListenerAdapter {
    public final MagicalView view;

    public MagicalViewEndListener(MagicalView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        int i = MagicalView.x;
        // Because Animator calls onAnimationEnd after a cancel too, this also runs on a cancelled
        // animation.
        this.view.g();
    }
}
