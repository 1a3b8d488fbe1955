/*
 * Applies each animation frame's value as a layout height; kind 0 casts the target to TagFlexbox,
 * and any other kind does nothing.
 */
package app.ui

import android.animation.ValueAnimator
import arch.potato.widget.TagFlexbox

/**
 * Drives a TagFlexbox's height animation (kind 0); target must be the TagFlexbox.
 */
class ValueAnimatorUpdateListener(
  val kind: Int,
  val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (kind) {
      KIND_TAG -> {
        val tagFlexbox = target as TagFlexbox
        // The animated value must be an Int, such as one from ValueAnimator.ofInt, or this cast
        // throws.
        tagFlexbox.layoutParams.height = animation.animatedValue as Int
        tagFlexbox.requestLayout()
      }
    }
  }

  companion object {
    private const val KIND_TAG = 0
  }
}
