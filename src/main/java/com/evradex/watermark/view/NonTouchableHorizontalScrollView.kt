/*
 * Defines a HorizontalScrollView that neither intercepts nor consumes touches, so users cannot
 * drag it and it moves only through scrollTo or smoothScrollTo calls.
 */
package com.evradex.watermark.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * @description:不能触摸移动的HorizontalScrollView
 */
class NonTouchableHorizontalScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    // 重写触摸事件，不进行任何处理
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    override fun onTouchEvent(ev: MotionEvent): Boolean = false

}
