/*
 * Shares one FastOutSlowInInterpolator instance, exposed as a static field to Java callers.
 */
package anim

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * The app's standard motion curve.
 */
object Interpolators {
    @JvmField
    val standard = FastOutSlowInInterpolator()
}
