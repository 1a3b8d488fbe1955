/*
 * Lays out a toolbar-style FrameLayout from the measured sizes of its children. An optional title
 * child is centered in the content area, and centered children stack outward from it in child
 * order. Right-gravity children stack leftward from the end inset, and the rest sit at the start
 * inset. Attributes come from the AppToolbar styleable, the title is captured in onViewAdded by
 * its id, and onMeasure can fix the height.
 */
package arch.potato.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import resources.R

/**
 * Toolbar
 */
class AppToolbar(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * Public and writable; onViewAdded sets it when an added child's id matches titleViewId, and
     * onViewRemoved clears it.
     */
    var titleView: View? = null
    private var titleViewId = -1

    /**
     * Gap between consecutive right-gravity children; no other branch reads it.
     */
    val spacing: Int
    /**
     * The start inset shifts the title and the centered and left-placed children; the end inset
     * only sets where the right-gravity stack begins.
     */
    val contentInsetStart: Int
    val contentInsetEnd: Int
    /**
     * Zero keeps FrameLayout's own measuring; any other value makes onMeasure fix the height.
     */
    val toolbarContentHeight: Int

    init {
        // Both default style arguments are 0, so only XML attributes and the theme supply values,
        // and each dimension defaults to 0.
        val array = context.obtainStyledAttributes(attrs, R.styleable.AppToolbar, DEFAULT_VALUE, DEFAULT_VALUE)
        spacing = array.getDimensionPixelSize(R.styleable.AppToolbar_toolbar_spacing, DEFAULT_VALUE)
        contentInsetStart = array.getDimensionPixelSize(R.styleable.AppToolbar_toolbar_contentInsetStart, DEFAULT_VALUE)
        contentInsetEnd = array.getDimensionPixelSize(R.styleable.AppToolbar_toolbar_contentInsetEnd, DEFAULT_VALUE)
        toolbarContentHeight = array.getDimensionPixelSize(R.styleable.AppToolbar_toolbar_content_height, DEFAULT_VALUE)
        titleViewId = array.getResourceId(R.styleable.AppToolbar_toolbar_titleViewId, DEFAULT_VALUE)
        array.recycle()
        // Setting a listener replaces the view's own inset handling, so no system-window padding
        // is applied and the insets pass on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets -> insets }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * 在 FrameLayout 布局的前提下，用于计算子View的 top 值
         * padding 没有参与计算，即以该 FrameLayout 的宽高为基底计算方位
         *
         * @param child  需要计算的子View
         * @param top    上边界
         * @param bottom 下边界
         * @return 子View的 top 值
         */
        fun computeChildTop(child: View, top: Int, bottom: Int): Int {
            val childHeight = child.measuredHeight
            val params = child.layoutParams as LayoutParams

            // An unset gravity of -1 masks to FILL_VERTICAL and falls to the else branch. Example:
            // top 0, bottom 56, a child 24 high with CENTER_VERTICAL and no margins gives (56 -
            // 24) / 2 + 0 = 16.
            val childTop = when (params.gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> top + params.topMargin
                Gravity.CENTER_VERTICAL -> (bottom - top - childHeight) / 2 + top + params.topMargin - params.bottomMargin
                Gravity.BOTTOM -> bottom - childHeight - params.bottomMargin
                else -> top + params.topMargin
            }
            return childTop
        }
    }

    /**
     * Places every child from its measured size without calling super, so FrameLayout's own
     * placement never runs. The title goes first, then the other children in index order.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount

        // contentLeft and contentRight are the content's left and right edges in this view's own
        // coordinates.
        val contentLeft = paddingLeft + contentInsetStart
        val contentRight = right - left - paddingRight
        val contentTop = paddingTop
        val contentBottom = bottom - top - paddingBottom

        var rightEdge = contentRight - contentInsetEnd

        var centerLeft = 0
        var centerRight = 0

        val titleView = this.titleView

        // 标题View在内容区域内水平居中
        if (titleView != null && titleView.visibility != View.GONE) {
            val titleWidth = titleView.measuredWidth
            val params = titleView.layoutParams as LayoutParams

            // Centering uses contentRight, which does not subtract contentInsetEnd. E.g. width 360, no
            // padding, contentInsetStart 16, title 100 wide: (360 - 16 - 100) / 2 + 16 = 138.
            val titleLeft = (contentRight - contentLeft - titleWidth) / 2 + contentLeft + params.leftMargin - params.rightMargin
            val titleRight = titleLeft + titleWidth
            val titleTop = computeChildTop(titleView, contentTop, contentBottom)
            val titleBottom = titleTop + titleView.measuredHeight
            titleView.layout(titleLeft, titleTop, titleRight, titleBottom)

            centerLeft = titleLeft
            centerRight = titleRight
        } else {
            // Without a visible title, both cursors start at the content midpoint. A GONE but
            // non-null title still makes centered children stack outward from there, whereas a
            // null title centers each one on its own.
            centerLeft = (contentRight - contentLeft) / 2 + contentLeft
            centerRight = centerLeft
        }

        // Child order picks the side: centered children before the title go to its left, and later
        // ones go to its right.
        var beforeTitle = true
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (childView == titleView) {
                beforeTitle = false
                continue
            }
            if (childView.visibility == View.GONE) continue

            // 右对齐的View从右边界依次向左排列，相互间隔 spacing
            val width = childView.measuredWidth
            val height = childView.measuredHeight
            val params = childView.layoutParams as LayoutParams

            // 未设置 gravity 时按 TOP | START 处理
            val gravity = if (params.gravity == -1) Gravity.TOP or Gravity.START else params.gravity
            // Resolves START and END by layoutDirection, so in right-to-left layouts an unset
            // gravity joins the right stack.
            val horizontalGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
            val childTop = computeChildTop(childView, contentTop, contentBottom)
            when (horizontalGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> {
                    if (titleView == null) {
                        val childLeft = (contentRight - contentLeft - width) / 2 + contentLeft + params.leftMargin - params.rightMargin
                        childView.layout(childLeft, childTop, childLeft + width, childTop + height)
                    } else {
                        if (beforeTitle) {
                            // Example: centerLeft 138, a child 24 wide with margins of 4 moves the
                            // cursor to 110. The child spans 110 to 134, and the cursor ends at
                            // 106 for the next one.
                            centerLeft -= (width + params.rightMargin)
                            val childLeft = centerLeft
                            centerLeft -= params.leftMargin
                            childView.layout(childLeft, childTop, childLeft + width, childTop + height)
                        } else {
                            val childLeft = centerRight + params.leftMargin
                            centerRight += width + params.leftMargin + params.rightMargin
                            childView.layout(childLeft, childTop, childLeft + width, childTop + height)
                        }
                    }
                }
                Gravity.LEFT -> {
                    // Left-aligned children all start at contentLeft and do not stack on each
                    // other.
                    val childLeft = contentLeft + params.leftMargin
                    childView.layout(childLeft, childTop, childLeft + width, childTop + height)
                }
                Gravity.RIGHT -> {
                    // Only rightMargin counts. Example: rightEdge 344, spacing 8 and two children
                    // 24 wide place the first at 320, move the cursor to 312 and place the second
                    // at 288.
                    val childLeft = rightEdge - width - params.rightMargin
                    rightEdge = childLeft - spacing
                    childView.layout(childLeft, childTop, childLeft + width, childTop + height)
                }
                else -> {
                    val childLeft = contentLeft + params.leftMargin
                    childView.layout(childLeft, childTop, childLeft + width, childTop + height)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (toolbarContentHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // Example: paddingTop 24, paddingBottom 0 and content height 56 give an exact height
            // of 80; the width spec passes through unchanged.
            val height: Int = paddingTop + toolbarContentHeight + paddingBottom
            val measureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, measureSpec)
        }
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        if (titleViewId != -1 && child != null && child.id == titleViewId) {
            titleView = child
        }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        if (titleView != null && titleView == child) {
            titleView = null
        }
    }

}
