/*
 * Draws a vertical A–Z index, with "#" at the top, and highlights one letter. The highlight
 * follows a finger touch or a call to setCurrentLetter. selectedIndex is the only state shared
 * between drawing, touch and setCurrentLetter. Each change calls invalidate so that onDraw paints
 * the new letter in the selected style.
 */
package com.torletor.foundation.widget.view.country

import appcontext.AppContextHolder
import listener.OnLetterChangeListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {
    /**
     * Holds 27 entries, so each letter gets one twenty-seventh of the view height.
     */
    private val letters = arrayOf("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Unselected letters are drawn at 12sp in white with alpha 0x80, so they look dimmed. The
        // sizes come from the application context's display metrics, not the view's context.
        color = 0x80ffffff.toInt()
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            12f,
            AppContextHolder.get().resources.displayMetrics,
        )
        textAlign = Paint.Align.CENTER
    }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14f,
            AppContextHolder.get().resources.displayMetrics,
        )
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }
    /**
     * -1 means no letter is selected, so every letter is drawn with normalPaint.
     */
    private var selectedIndex = -1

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val height = height
        val width = width
        // Integer division: a height of 540 gives rows 20 pixels high, and any remainder is left
        // empty at the bottom.
        val itemHeight = height / letters.size

        for ((index, text) in letters.withIndex()) {
            // The baseline is the middle of each row. With height 540, "#" sits at y=10 and "Z" at
            // y=530, each centred across the width.
            canvas.drawText(
                text,
                width / 2f,
                (height / letters.size / 2 + itemHeight * index).toFloat(),
                if (index == selectedIndex) selectedPaint else normalPaint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val current = selectedIndex
        val height = height
        // Maps the touch y to a row. With height 540, y=100 gives 100/540*27 = 5, which is "E".
        val position = (event.y / height * letters.size).toInt()
        when (event.action) {
            // Lifting or cancelling only redraws, so the last touched letter stays highlighted.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> invalidate()
            else -> {
                // Touches above or below the view give out-of-range positions and are ignored. The
                // same row does not redraw again.
                if (current != position && position >= 0 && position < letters.size) {
                    selectedIndex = position
                    invalidate()
                }
            }
        }
        // Returns true for every event so the view keeps getting the rest of the gesture.
        return true
    }

    fun setOnLetterChangeListener(listener: OnLetterChangeListener) {
        // the listener is not used
    }

    fun setCurrentLetter(letter: String) {
        val current = selectedIndex
        val index = letters.indexOf(letter)
        // An unknown letter or the one already selected causes no redraw.
        if (index != -1 && current != index) {
            selectedIndex = index
            invalidate()
        }
    }
}
