package app.ui

import android.animation.ValueAnimator
import arch.potato.widget.TagFlexbox
import b7.ScaleAnimatorHolder
import app.ui.dialog.BottomSheetDialogLayout
import app.ui.dialog.FrameDialogLayout

/**
 * target must match kind or the cast throws ClassCastException; any unknown kind is cast to
 * FrameDialogLayout.
 */
class ValueAnimatorUpdateListener(
  val kind: Int,
  val target: Any,
) : ValueAnimator.AnimatorUpdateListener {
  @Suppress("UNCHECKED_CAST")
  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (kind) {
      KIND_SCALE -> {
        val holder = target as ScaleAnimatorHolder<ScaleAnimatorUser>
        // Needs a float animator; int values fail this cast.
        val scale = animation.animatedValue as Float
        holder.scaleView.run {
          scaleX = scale
          scaleY = scale
        }
      }
      KIND_BS_DIALOG -> {
        val layout = target as BottomSheetDialogLayout
        // Once the dialog is collected, later frames do nothing.
        val dialog = layout.dialogRef?.get() ?: return
        dialog.dismissTask?.g(animation.animatedValue as Int)
      }
      KIND_TAG -> {
        val tagFlexbox = target as TagFlexbox
        tagFlexbox.layoutParams.height = animation.animatedValue as Int
        // Changing layoutParams alone does not re-measure the view.
        tagFlexbox.requestLayout()
      }
      // Any other kind drives a frame dialog layout.
      else -> {
        val layout = target as FrameDialogLayout
        val dialog = layout.dialogRef?.get() ?: return
        dialog.dismissTask?.g(animation.animatedValue as Int)
      }
    }
  }

  companion object {
    private const val KIND_SCALE = 1
    private const val KIND_BS_DIALOG = 2
    private const val KIND_TAG = 0
  }
}
