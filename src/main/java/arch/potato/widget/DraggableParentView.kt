/*
 * Lets the user drag a child anywhere inside this frame and keeps it where it was dropped. A
 * ViewDragHelper captures any touched child, clamps it inside the parent's edges and moves it
 * directly. On release, the child's offset from the padded bottom-start corner is saved. onLayout
 * places the first child from that corner plus the saved offsets, so later layout passes keep the
 * dropped spot. While disabled, this view takes every touch.
 */
package arch.potato.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

class DraggableParentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var offsetX = 0
    var offsetY = 0

    private val dragHelper = ViewDragHelper.create(
        this, 1.0f, object : ViewDragHelper.Callback() {

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return true
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                // A nonzero range lets the helper begin a drag once touch slop is crossed, even
                // over clickable children.
                return 1
            }

            // Keeps the child fully inside the parent's edges, ignoring padding; e.g. width 1000,
            // child 200, left 900 gives 800.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return if (left < 0) 0 else if (left > width - child.width)
                    width - child.width else left
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return 1
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return if (top < 0) 0 else if (top > height - child.height)
                    height - child.height else top
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                changedView.layout(left, top, left + changedView.width, top + changedView.height)
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                // Offsets are taken from the same padded corner that onLayout adds them back to;
                // e.g. height 1000, paddingBottom 20, child bottom 700 gives offsetY -280, and
                // onLayout puts the bottom at 1000 - 20 - 280 = 700.
                offsetX = releasedChild.left - paddingStart
                offsetY = releasedChild.bottom - height + paddingBottom
            }
        })

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While disabled, every gesture is intercepted, so children get no touches.
        return if (isEnabled) dragHelper.shouldInterceptTouchEvent(ev) else true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            dragHelper.processTouchEvent(event)
        } else {
            return true
        }
        // Taking the down keeps the rest of the gesture coming, so a child that takes no touches
        // can still be dragged.
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount > 0) {
            val pipChild = getChildAt(0)
            val childW = pipChild.measuredWidth
            val childH = pipChild.measuredHeight
            val childL = paddingStart + offsetX
            val childB = measuredHeight - paddingBottom + offsetY
            val childR = childL + childW
            val childT = childB - childH
            pipChild.layout(childL, childT, childR, childB)
        }
    }
}
