/*
 * Shows a horizontal row of text tabs, one per mode, and tracks the selected tab. setModes
 * rebuilds the tabs and then posts a selection of index 1. Both taps and that post go through
 * selectIndex, which runs in a coroutine so the listener can suspend and refuse the change. An
 * accepted selection restyles every tab and centres the chosen one in the non-draggable scroll
 * view.
 */
package com.evradex.watermark.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.coroutineScope
import com.evradex.gsxj.R
import appcontext.AppContextHolder
import coroutine.launchWithCatch
import java.lang.ref.WeakReference
import screen.ResourceUtil
import screen.dpToPxInt
import mainthread.MainThread

class ModeSelectorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val scrollView: NonTouchableHorizontalScrollView
    private val container: LinearLayout
    private val tabPadding: Int
    private val unselectedColor = Color.WHITE
    private val tabViews = mutableListOf<TextView>()
    var listener: OnIndexSelectedListener? = null
    /**
     * -1 means no tab is selected; setModes resets it.
     */
    var selectedIndex: Int = -1
        private set
    private var selectedColor: Int = Color.WHITE

    init {
        // In the layout preview, the app context holder is seeded with the preview's context for
        // the resource lookups below.
        if (isInEditMode) {//layout预览
            AppContextHolder.contextRef = WeakReference(context.applicationContext)
        }
        LayoutInflater.from(context).inflate(R.layout.view_mode_selector, this, true)
        scrollView = findViewById(R.id.sv_mode)
        container = findViewById(R.id.ll_container)
        selectedColor = ResourceUtil.getColor(R.color.colorPrimary)
        tabPadding = 12.dpToPxInt()
    }

    fun selectIndex(index: Int, animate: Boolean) {
        val activity = AppContextHolder.currentActivity()
        // The current activity's lifecycle scope is used when it is a ComponentActivity, so the
        // work is cancelled on destroy. Otherwise the main-thread scope runs it.
        val scope = if (activity is ComponentActivity) activity.lifecycle.coroutineScope else MainThread.scope
        scope.launchWithCatch {
            // Out-of-range indices and reselecting the current tab are ignored, so with no tabs
            // nothing happens.
            if (index < 0 || index >= tabViews.size || index == selectedIndex) return@launchWithCatch

            val tv = tabViews[index]
            // A listener returning true refuses the change, and selection and styling stay as they
            // were. With no listener the change goes ahead.
            if (listener?.onIndexSelected(index) == true) return@launchWithCatch

            selectedIndex = index
            tabViews.forEachIndexed { i, v ->
                val isSelected = i == index
                v.setTextColor(if (isSelected) selectedColor else unselectedColor)
                v.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
                v.textSize = if (isSelected) 14f else 13f
            }

            // The scroll target puts the tab's centre at the viewport's centre. For example, left
            // 300, width 100 and viewport 400 give a target of 150, and the scroll view clamps
            // targets past either end.
            val target = tv.left + tv.width / 2 - scrollView.width / 2
            if (animate) scrollView.smoothScrollTo(target, 0) else scrollView.scrollTo(target, 0)
        }
    }

    /**
     * One tab per label; a tap selects it. The photo tab (index 1) is then selected.
     */
    fun setModes(modes: List<String>) {
        container.removeAllViews()
        tabViews.clear()
        // The reset lets the posted selection of index 1 proceed even if 1 was selected before.
        selectedIndex = -1
        modes.forEachIndexed { i, label ->
            val tv = TextView(context)
            tv.text = label
            tv.textSize = 13f
            tv.setTextColor(unselectedColor)
            tv.gravity = android.view.Gravity.CENTER
            tv.setPadding(tabPadding, 0, tabPadding, 0)
            // Each click listener captures its own tab index.
            tv.setOnClickListener { selectIndex(i, true) }
            container.addView(tv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
            tabViews.add(tv)
        }
        // Posted, so that the caller's listener is set and the tabs are laid out first.
        post { selectIndex(1, false) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    interface OnIndexSelectedListener {

        /**
         * Runs inside selectIndex's coroutine; returning true refuses the index.
         */
        suspend fun onIndexSelected(index: Int): Boolean

    }

    companion object {

        const val DEFAULT_INDEX = 0

    }

}
