/*
 * Extends AppBarLayout's Behavior so that a non-touch nested scroll ends once the bar sits fully
 * expanded or fully collapsed, and a press aborts the behavior's running fling. Both nested-scroll
 * callbacks let the base class move the bar first. They then check the resulting offset in
 * stopFlingAtEdge.
 */
package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

@Suppress("unused")
class AppBarLayoutFixedBehavior : AppBarLayout.Behavior {

    /**
     * CoordinatorLayout uses this two-argument constructor when it creates the behavior from a
     * layout_behavior attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Runs after super has consumed its part of dy, so the offset checked already reflects
        // this step.
        stopFlingAtEdge(dy, child, target, type)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, layout: AppBarLayout,
        target: View, dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            layout,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
        // Uses the delta the target could not consume, which is the amount the base behavior
        // applies to the bar.
        stopFlingAtEdge(dyUnconsumed, layout, target, type)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        layout: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return super.onStartNestedScroll(parent, layout, directTargetChild, target, axes, type)
    }

    /**
     * Touch scrolling is left alone. For non-touch scrolling, the nested scroll on target ends
     * when dy < 0 and getTopAndBottomOffset() is 0, or when dy > 0 and getTopAndBottomOffset() equals minus the total scroll range.
     */
    fun stopFlingAtEdge(dy: Int, layout: AppBarLayout, target: View, type: Int) {
        when (type) {
            ViewCompat.TYPE_TOUCH -> return
            ViewCompat.TYPE_NON_TOUCH -> {
                val currOffset = getTopAndBottomOffset()
                // Example: with a total scroll range of 150, dy 20 at offset -150 ends the nested
                // scroll. The same dy 20 at offset -100 does nothing, because the bar can still
                // collapse.
                if ((dy < 0 && currOffset == 0) || (dy > 0 && currOffset == -layout.getTotalScrollRange())) {
                    ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent
    ): Boolean {
        // 按下时中止正在进行的惯性滚动
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // scroller is null until a fling has been started, hence the null-checked call.
            scroller?.abortAnimation()
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }
}
