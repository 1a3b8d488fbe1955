/*
 * Per-frame animator hook that passes false, the current animated float and eight of the view's
 * own fields to its i method.
 */
package app.transition;

import android.animation.ValueAnimator;

import com.luck.picture.lib.magical.MagicalView;

public final class MagicalViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MagicalView view;

    public MagicalViewUpdateListener(MagicalView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type throws ClassCastException here.
        float value = (Float) animation.getAnimatedValue();
        MagicalView magicalView = this.view;
        magicalView.i(false, value, magicalView.c, magicalView.i, magicalView.b, magicalView.l, magicalView.e, magicalView.j, magicalView.d, magicalView.k);
    }
}
