/*
 * Hosts a dialog's content as a bottom sheet inside a coordinator layout and closes the dialog
 * when the sheet is hidden or when a short tap lands outside the content. On attach it reads the
 * owning dialog from a view tag, pads the content for the navigation bar and gives the content
 * child the shared BottomSheetBehavior. show queues a runnable with that behavior, and hide drives
 * the behavior to hidden. A SheetCallback, registered once, fades the scrim as the sheet slides
 * and dismisses the dialog once the sheet is hidden. Touch handling records a down point and
 * compares the up point against the touch slop and the content's visible rectangle.
 */
package app.ui.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.dialog.DialogContext
import app.dialog3.BaseDialog
import app.dialog3.DialogBox
import app.dispatch.MultiActionRunnable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evradex.gsxj.R
import java.lang.ref.WeakReference

class BottomSheetDialogLayout constructor(
    context: DialogContext, attrs: AttributeSet?) : CoordinatorLayout(context, attrs),
    DialogBox {
    /**
     * Held weakly so this view does not keep the dialog alive; it is set on each attach from the
     * dialog_ref tag.
     */
    private var dialogRef: WeakReference<BaseDialog>? = null

    private var canceledOnTouchOutside = true
    override fun getSelf(): BottomSheetDialogLayout = this
    val touchRect = Rect()
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    var touchStarted = false
    var downX: Float = 0F
    var downY: Float = 0F
    internal var imeShownBeforeTouch = false
    /**
     * Starts hidden and hideable with skipCollapsed, so the sheet moves between expanded and
     * hidden without a collapsed stop; its draggability starts from isEnabled and setEnabled keeps
     * it in step.
     */
    val bottomSheetBehavior = BottomSheetBehavior<View>().apply {
        isDraggable = isEnabled
        isHideable = true
        skipCollapsed = true
        state = BottomSheetBehavior.STATE_HIDDEN
    }
    /**
     * Called on attach with the navigation bar's bottom inset; the default replaces only the
     * content's bottom padding and keeps the other sides.
     */
    var onApplyBottomInset: InsetApplier = defaultInsetApplier
    var sheetCallback: SheetCallback? = null
    var defaultSheetState = BottomSheetBehavior.STATE_EXPANDED
    private var touchThrough = false

    init {
        isClickable = true
    }

    fun interface InsetApplier {
        fun apply(view: View, bottomInset: Int)
    }

    /**
     * Inner so it can reach dialogRef and this layout's background.
     */
    inner class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(view: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Both the animated dismissal and the direct dismissal of the owning dialog are
                // called, in that order.
                dialogRef?.get()?.dismissWithAnimation()
                dialogRef?.get()?.dismissDialog()
            }
        }

        override fun onSlide(view: View, slideOffset: Float) {
            // For a hideable sheet slideOffset runs from -1 when hidden up to 0 and above, and the
            // scrim alpha follows it: an offset of -0.5 gives 0.5 times 255, which is 127, and any
            // offset at or above 0 clamps to 255.
            background?.alpha = ((1 + slideOffset).coerceIn(0f, 1f) * 255).toInt()
        }
    }

    override fun show() {
        val behavior = bottomSheetBehavior

        if (behavior == null) {
            animateAlpha(0, 255)
        } else {
            // The callback is created and registered once, by whichever of show or hide runs
            // first.
            if (sheetCallback == null) {
                sheetCallback = SheetCallback()
                behavior.addBottomSheetCallback(sheetCallback!!)
            }
            // Posting defers the runnable to a later turn of this view's message queue instead of
            // running it inside show.
            post(
                MultiActionRunnable(
                    behavior,
                    18,
                    this
                )
            )
        }
    }

    override fun hide() {
        val behavior = bottomSheetBehavior
        if (behavior == null) {
            animateAlpha(255, 0)
        } else {
            if (sheetCallback == null) {
                sheetCallback = SheetCallback()
                behavior.addBottomSheetCallback(sheetCallback!!)
            }
            // The behavior animates the sheet down, and once it reaches the hidden state
            // SheetCallback dismisses the dialog.
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }


    /**
     * With no children the layout itself is the container; otherwise the first child must be a
     * ViewGroup or the cast throws.
     */
    override fun getContentContainer(): ViewGroup =
        if (childCount == 0) this else getChildAt(0) as ViewGroup

    override fun getDialogBoxView(): View {
        return getChildAt(0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The dialog_ref tag must hold a BaseDialog before attach, or this cast throws.
        dialogRef = WeakReference(getTag(R.id.dialog_ref) as BaseDialog)

        // -1 marks missing insets so that the applier is skipped; a real inset of 0 is still
        // applied.
        val windowInset =
            ViewCompat.getRootWindowInsets(rootView)
                ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: -1
        if (windowInset >= 0) {
            onApplyBottomInset.apply(getDialogBoxView(), windowInset)
        }
        val lp = getDialogBoxView().layoutParams as CoordinatorLayout.LayoutParams

        // A behavior already set on the content's layout params is kept; only an empty slot gets
        // the shared one.
        if (lp.behavior == null) {
            lp.behavior = bottomSheetBehavior
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private fun animateAlpha(from: Int, to: Int) {
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = 200
        animator.addUpdateListener {
            background?.alpha = it.animatedValue as Int
        }
        animator.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A hidden sheet refuses the gesture, so touches fall to whatever lies behind.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStarted = true
                downX = event.x
                downY = event.y
                // A tap made while the keyboard is showing does not dismiss the dialog
                imeShownBeforeTouch =
                    (ViewCompat.getRootWindowInsets(this)
                        ?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0) > 0
                if (touchThrough) {
                    getDialogBoxView().getGlobalVisibleRect(touchRect)
                    // With touch-through on, a down outside the content returns false so this
                    // layout does not take the gesture, and the keyboard-hiding step below is
                    // skipped.
                    if (!touchRect.contains(event.x.toInt(), event.y.toInt())) {
                        return false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Dismissal needs cancel-on-outside enabled, a recorded down, this layout not
                // holding focus, a bound dialog and no keyboard showing at the down.
                if (canceledOnTouchOutside && touchStarted && findFocus() != this
                    && dialogRef != null && !imeShownBeforeTouch
                ) {
                    // Only a tap counts: with a slop of 8, a down at (100,100) and an up at
                    // (105,96) qualifies, while an up at (100,110) is a drag and is ignored.
                    if (Math.abs(event.x - downX) <= touchSlop && Math.abs(event.y - downY) <= touchSlop) {
                        getDialogBoxView().getGlobalVisibleRect(touchRect)
                        if (!touchRect.contains(event.x.toInt(), event.y.toInt())) {
                            dialogRef?.get()?.dismissWithAnimation()
                        }
                    }
                }
            }
        }

        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Every event that reaches this point asks the keyboard to hide, moves included.
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        return super.onTouchEvent(event)
    }

    override fun setTouchThrough(enabled: Boolean) {
        touchThrough = enabled
    }

    override fun setCanceledOnTouchOutside(canceled: Boolean) {
        canceledOnTouchOutside = canceled
    }

    override fun setCancelable(cancelable: Boolean) {

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        bottomSheetBehavior.isDraggable = enabled
    }

    companion object {
        private val defaultInsetApplier = InsetApplier { view, bottomInset ->
            ViewCompat.setPaddingRelative(
                view,
                view.paddingStart,
                view.paddingTop,
                view.paddingEnd,
                bottomInset
            )
        }
    }
}
