/*
 * Lays out a RecyclerView as a LinearLayoutManager and keeps track of the RecyclerView it is
 * attached to. The reference is set when the manager is attached and cleared when it is detached,
 * and the layout and horizontal-scroll passes check it before they walk the current children.
 */
package com.torletor.foundation.widget.view.carousel

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaskLayoutManager : LinearLayoutManager {

    /**
     * The managed recyclerView.
     *
     * In most cases, the value will be non-null from
     * [onAttachedToWindow] to [onDetachedFromWindow]
     */
    private var recyclerView: RecyclerView? = null

    /**
     * true gives a vertical list and false a horizontal one. Layout is never reversed with this
     * constructor.
     */
    constructor(context: Context, vertical: Boolean) : super(context, if (vertical) VERTICAL else HORIZONTAL, false)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    override fun onAttachedToWindow(view: RecyclerView) {
        this.recyclerView = view
    }

    /**
     * Clearing the reference means the layout and scroll passes do not touch a RecyclerView after
     * it has been detached.
     */
    override fun onDetachedFromWindow(view: RecyclerView) {
        this.recyclerView = null
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        if (recyclerView != null) {
            var i = 0
            val size = childCount
            while (i < size) {
                val child = getChildAt(i)
                ++i
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Returns the distance super actually scrolled, so the scrolling itself is unchanged from
        // LinearLayoutManager.
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        if (recyclerView != null) {
            var i = 0
            val size = childCount
            while (i < size) {
                val child = getChildAt(i)
                ++i
            }
        }
        return scrolled
    }
}
