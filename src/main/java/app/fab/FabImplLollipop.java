/*
 * Drives a floating action button's elevation through a platform StateListAnimator, built from the
 * resting, hovered-or-focused and pressed elevations. j rebuilds and installs that animator only
 * while the button still carries the one this class last set, then calls n when
 * shouldSkipStateAnimator holds. f computes shadow padding in three cases: the superclass result
 * under compat padding, a symmetric inset when b is set and the size dimension is negative, and
 * zero otherwise.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import java.util.ArrayList;

/**
 * Lollipop implementation driving the elevation through a state list animator.
 */
public final class FabImplLollipop extends FloatingActionButtonImpl {

    // The state list animator last installed on the button
    public StateListAnimator stateListAnimator;

    public FabImplLollipop(FloatingActionButton floatingActionButton, FloatingActionButton.ShadowDelegateImpl listener) {
        super(floatingActionButton, listener);
    }

    @Override
    public final float e() { return q.getElevation(); }

    @Override
    public final void g() {
    }

    @Override
    public final void h() {
        n();
        // Fails if n() returns
        throw null;
    }

    @Override
    public final void i(int[] drawableState) {
    }

    @Override
    public final void j(float elevation, float hoveredFocusedElevation, float pressedElevation) {
        var fab = q;
        // Identity check: the animator is rebuilt only if the button's current one is the instance
        // kept in stateListAnimator, so an animator installed from elsewhere is left alone; if the
        // button has none and nothing was stored yet, both are null and a new one is installed.
        if (fab.getStateListAnimator() == stateListAnimator) {
            var animator = new StateListAnimator();
            // State C moves translation Z to pressedElevation, while D, E and F all move it to
            // hoveredFocusedElevation; every one of these sets also applies the resting elevation.
            var pressedElevationAnimator = createElevationAnimator(elevation, pressedElevation);
            animator.addState(FloatingActionButtonImpl.C, pressedElevationAnimator);
            var hoveredFocusedElevationAnimator = createElevationAnimator(elevation, hoveredFocusedElevation);
            animator.addState(FloatingActionButtonImpl.D, hoveredFocusedElevationAnimator);
            var tertiaryAnimator = createElevationAnimator(elevation, hoveredFocusedElevation);
            animator.addState(FloatingActionButtonImpl.E, tertiaryAnimator);
            var defaultElevationAnimator = createElevationAnimator(elevation, hoveredFocusedElevation);
            animator.addState(FloatingActionButtonImpl.F, defaultElevationAnimator);

            // State G runs its two steps in order: the elevation is set at once, then translation
            // Z returns to 0 over 100 ms.
            var restingElevationAnimator = new AnimatorSet();
            var animatorList = new ArrayList<Animator>();
            animatorList.add(ObjectAnimator.ofFloat(fab, "elevation", elevation).setDuration(0));
            animatorList.add(ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, 0.0f).setDuration(100));
            restingElevationAnimator.playSequentially(animatorList.toArray(new Animator[0]));
            restingElevationAnimator.setInterpolator(FloatingActionButtonImpl.x);
            animator.addState(FloatingActionButtonImpl.G, restingElevationAnimator);

            // State H drops both elevation and translation Z to 0.
            var disabledAnimator = createElevationAnimator(0.0f, 0.0f);
            animator.addState(FloatingActionButtonImpl.H, disabledAnimator);

            // Stored before installing so the identity check on the next call recognizes this
            // animator as its own.
            stateListAnimator = animator;
            fab.setStateListAnimator(animator);
        }

        if (shouldSkipStateAnimator()) {
            n();
            // Fails if n() returns
            throw null;
        }
    }

    @Override
    public final void l() {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void f(Rect rect) {
        if (((FloatingActionButton.ShadowDelegateImpl) r).this$0.j) {
            super.f(rect);
        } else if (b && q.getSizeDimension() < 0) {
            // Example: a size dimension of -40 gives (0 - -40) / 2 = 20 px of padding on every
            // side.
            var horizontalPadding = (0 - q.getSizeDimension()) / 2;
            rect.set(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
        } else {
            rect.set(0, 0, 0, 0);
        }
    }

    // Creates an animator setting the elevation and the translation Z.
    public final AnimatorSet createElevationAnimator(float elevation, float pressedTranslationZ) {
        var set = new AnimatorSet();
        // play(...).with(...) starts both animators together: the elevation jumps instantly while
        // translation Z moves over 100 ms, and x is set as the interpolator for the whole set.
        set.play(ObjectAnimator.ofFloat(q, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(q, View.TRANSLATION_Z, pressedTranslationZ).setDuration(100));
        set.setInterpolator(FloatingActionButtonImpl.x);
        return set;
    }

    // True when compat padding is on, or when b is set and the size dimension is negative.
    public final boolean shouldSkipStateAnimator() {
        // Uses the same conditions as the first two branches of f.
        return ((FloatingActionButton.ShadowDelegateImpl) r).this$0.j
                || (b && q.getSizeDimension() < 0);
    }
}
