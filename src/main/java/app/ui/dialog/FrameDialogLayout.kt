/*
 * Hosts a dialog's content in a full-size frame, fading the dialog background in and out and
 * dismissing the dialog after a delay when hidden. On attach it reads the owning dialog from a
 * view tag and attaches an IME animation callback to the first child. That callback moves the
 * content with the keyboard, either through a caller hook or by a scaled translation. hide sets a
 * hiding flag that blocks touches until show or the next attach clears it. Taps count like a
 * click: the up point must stay within the touch slop of the down point and must miss the content
 * as judged by hitTest.
 */
package app.ui.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.dialog.DialogContext
import app.dialog3.BaseDialog
import app.dialog3.DialogBox
import app.insets.InsetsAnimationCallback
import com.evradex.gsxj.R
import java.lang.ref.WeakReference
import kotlin.math.max

class FrameDialogLayout(context: DialogContext) : FrameLayout(context, null), DialogBox {
    private var dialogRef: WeakReference<BaseDialog>? = null
    /**
     * Null before the first attach and once the dialog has been collected.
     */
    private val parentDialog get() = dialogRef?.get()

    /**
     * Set by hide() and cleared by show() or on attach. While it is true, every touch is refused.
     */
    var hiding = false
    var touchStarted = false
    var downX: Float = 0F
    var downY: Float = 0F
    var imeCallback: InsetsAnimationCallback? = null
    var onApplyBottomInset: BottomSheetDialogLayout.InsetApplier? = null
    val touchRect = Rect()
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var canceledOnTouchOutside = true
    private var touchThrough = false
    /**
     * Milliseconds for the background fade, and also the shortest delay before dismissal when the
     * background is not transparent.
     */
    var dismissDuration = 200L
    override fun getSelf(): FrameDialogLayout = this
    override fun getContentContainer(): FrameDialogLayout = this
    /**
     * Multiplies the default IME translation; a value of 1 moves the content by the full offset.
     */
    var imeOffsetFactor = 1f
    var onImeTranslation: ((view: View, offset: Float) -> Unit)? = null

    init {
        isClickable = true
        clipToPadding = false


        // One listener serves as both the insets animation callback and the apply-insets listener
        // of this layout.
        val imeAnimCallback = FrameDialogInsetsListener(this)
        ViewCompat.setWindowInsetsAnimationCallback(this, imeAnimCallback)
        ViewCompat.setOnApplyWindowInsetsListener(this, imeAnimCallback)
    }


    override fun show() {
        hiding = false
        val parentDialog = dialogRef?.get() ?: return
        // A transparent background has nothing to fade, so the animation is skipped.
        if (parentDialog.backgroundColor != Color.TRANSPARENT) {
            animateAlpha(0, 255)
        }
    }


    override fun hide() {
        hiding = true
        val parentDialog = dialogRef?.get() ?: return
        if (parentDialog.backgroundColor != Color.TRANSPARENT) {
            animateAlpha(255, 0)
            // Waits for the longer of the exit animation and the fade: an exit of 300 ms with
            // dismissDuration 200 waits 300 ms, and no exit animation waits 200 ms.
            postDelayed(
                FadeOutDismissTask(parentDialog),
                max(parentDialog.exitAnimation?.duration ?: 0L, dismissDuration)
            )
        } else {
            // Without a fade, dismissal waits only for the exit animation, or has no delay when
            // there is none.
            postDelayed(
                DismissTask(parentDialog),
                parentDialog.exitAnimation?.duration ?: 0L
            )
        }
    }

    override fun getDialogBoxView(): View = getChildAt(0)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        hiding = false
        val dialog = getTag(R.id.dialog_ref) as BaseDialog
        dialogRef = WeakReference(dialog)
        requestFocus()
        val child = getChildAt(0)
        // The IME callback is attached only once, to the first child present on the first attach
        // that has one; later attaches keep it.
        if (imeCallback == null && child != null) {
            val imeAnimCallback = ImeTranslationListener(child, this)
            imeCallback = imeAnimCallback
            ViewCompat.setWindowInsetsAnimationCallback(child, imeAnimCallback)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private fun animateAlpha(from: Int, to: Int) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = dismissDuration
        animator.addUpdateListener {
            background.alpha = it.animatedValue as Int
        }
        animator.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (hiding) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStarted = true
                downX = event.x
                downY = event.y
                // With touch-through on, a down that misses the content returns false, so the
                // gesture is not taken here and the keyboard is not hidden.
                if (touchThrough && !hitTest(getDialogBoxView(), event.x, event.y)) return false
            }
            MotionEvent.ACTION_UP -> {
                // Outside taps dismiss only when enabled, after a recorded down, with a bound
                // dialog, and while this layout itself does not hold focus.
                if (canceledOnTouchOutside && touchStarted && findFocus() != this
                    && parentDialog != null
                ) {
                    if (Math.abs(event.x - downX) <= touchSlop && Math.abs(event.y - downY) <= touchSlop
                        && !hitTest(getDialogBoxView(), event.x, event.y)
                    ) {
                        dialogRef?.get()?.dismissWithAnimation()
                    }
                }
            }
        }
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        return super.onTouchEvent(event)
    }

    /**
     * Reports whether the point lands on visible content. A ViewGroup with no background counts as
     * see-through and is hit only if one of its children is hit, checked from last to first, the
     * order in which they are drawn on top. Any other view counts as soon as its visible rectangle
     * contains the point.
     */
    fun hitTest(v: View, x: Float, y: Float): Boolean {
        v.getGlobalVisibleRect(touchRect)
        if (touchRect.contains(x.toInt(), y.toInt())) {
            return if (v is ViewGroup && v.background == null) {
                var i = v.childCount
                while (i-- > 0) {
                    if (hitTest(v.getChildAt(i), x, y)) return true
                }
                false
            } else {
                true
            }
        }
        return false
    }

    override fun setTouchThrough(enabled: Boolean) {
        touchThrough = enabled
    }

    override fun setCanceledOnTouchOutside(canceled: Boolean) {
        canceledOnTouchOutside = canceled
    }

    override fun setCancelable(cancelable: Boolean) {}

    /**
     * Both tasks dismiss the dialog the same way; only the delay chosen in hide differs.
     */
    private class FadeOutDismissTask(private val dialog: BaseDialog) : Runnable {
        override fun run() {
            dialog.dismissDialog()
        }
    }

    private class DismissTask(private val dialog: BaseDialog) : Runnable {
        override fun run() {
            dialog.dismissDialog()
        }
    }


    private class ImeTranslationListener(
        view: View,
        private val layout: FrameDialogLayout
    ) : InsetsAnimationCallback(view) {
        override fun translateView(view: View, dx: Float, offset: Float) {
            // A set onImeTranslation takes over and receives only the vertical offset; otherwise
            // both axes are scaled by imeOffsetFactor, so an offset of -400 with a factor of 0.5
            // gives a translationY of -200.
            layout.onImeTranslation?.invoke(view, offset) ?: run {
                view.translationX = dx * layout.imeOffsetFactor
                view.translationY = offset * layout.imeOffsetFactor

            }
        }
    }

    private companion object {
        const val NONE = 0
    }
}
