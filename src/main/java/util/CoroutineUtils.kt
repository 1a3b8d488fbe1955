/*
 * Builds fade-and-zoom AnimationSets for showing and hiding a dialog box, both scaling about the
 * view's centre.
 */
package util

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

/**
 * Enter and exit animations of the dialogs: a fade with a slight zoom about the box centre.
 */
object CoroutineUtils {

    /**
     * Starts at 90% size and fully transparent and ends at full size and opaque.
     */
    @JvmStatic
    fun enterAnimation(duration: Long): Animation = zoomFade(0.9f, 1f, 0f, 1f, duration)

    /** The exit animation keeps its end state, so the box stays hidden until it is removed. */
    @JvmStatic
    fun exitAnimation(duration: Long): Animation =
        zoomFade(1f, 0.9f, 1f, 0f, duration).apply { fillAfter = true }

    @JvmStatic
    fun defaultEnterAnimation(): Animation = enterAnimation(300L)

    @JvmStatic
    fun defaultExitAnimation(): Animation = exitAnimation(240L)

    private fun zoomFade(fromScale: Float, toScale: Float, fromAlpha: Float, toAlpha: Float, duration: Long) =
        AnimationSet(true).apply {
            // A pivot of 0.5 of the view's own width and height is its centre, so the box shrinks
            // and grows in place.
            addAnimation(ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            addAnimation(AlphaAnimation(fromAlpha, toAlpha))
            // Set on the whole set, the duration covers both children; the defaults run 300 ms to
            // show and 240 ms to hide.
            this.duration = duration
        }
}
