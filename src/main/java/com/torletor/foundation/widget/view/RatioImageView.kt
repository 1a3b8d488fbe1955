package com.torletor.foundation.widget.view

import F1.c
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import styleable.RatioImageViewStyleable

/**
 * Sizes the image view so that the other side follows from the measured side and the aspect ratio.
 * Example: width-based with ratio 16:9 and width 320 gives height 180.
 */
class RatioImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * This is width divided by height. It starts at 1, so the view is square when no ratio
     * attribute is set.
     */
    private var aspectRatio = 1f

    private var widthBase = true

    init {
        context.obtainStyledAttributes(attrs, RatioImageViewStyleable.attrs).apply {
            val ratioString = getString(0)
            widthBase = getBoolean(1, true)
            // Accepted forms are "1.5" and "16:9"; "16:9" gives about 1.78. A "w:0" ratio, an
            // unreadable part or three or more parts leave the ratio unchanged. A bad single value
            // throws, and the catch swallows it.
            if (!ratioString.isNullOrEmpty()) {
                try {
                    val ratios = ratioString.split(":")
                    when (ratios.size) {
                        1 -> {
                            aspectRatio = ratios.first().toFloat()
                        }

                        2 -> {
                            val w = ratios[0].toFloatOrNull()
                            val h = ratios[1].toFloatOrNull()
                            if (w != null && h != null && h != 0f) {
                                aspectRatio = w / h
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }

            // The TypedArray from obtainStyledAttributes must be recycled once it has been read.
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring through super first gives measuredWidth and measuredHeight, which then become
        // the base for the derived side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (widthBase) {
            val width = c.l(measuredWidth, minimumWidth, maxWidth)
            setMeasuredDimension(width, (width / aspectRatio).toInt())
        } else {
            val height = c.l(measuredHeight, minimumHeight, maxHeight)
            // Height-based mode: a height of 200 at ratio 1.5 gives width 300. The result is cut
            // to an Int, not rounded.
            setMeasuredDimension((height * aspectRatio).toInt(), height)
        }
    }

    fun setAspectRatio(ratio: Float) {
        // A zero ratio is ignored, which keeps the width-based division in onMeasure away from
        // zero.
        if (ratio != 0f) {
            aspectRatio = ratio
            requestLayout()
        }
    }

    fun setWidthBase(widthBase: Boolean) {
        this.widthBase = widthBase
        requestLayout()
    }
}
