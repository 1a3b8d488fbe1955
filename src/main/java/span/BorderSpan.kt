/*
 * Replaces its character range with an outlined copy: getSize reserves room for the stroke, and
 * draw makes a stroke pass and then a fill pass with the same paint, restoring the paint in
 * between.
 */
package span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Draws its text with an outline: a stroke of borderWidth px in borderColor under the text's own
 * fill.
 */
class BorderSpan(private val borderColor: Int, private val borderWidth: Float) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Copies the paint's font metrics, so the line height matches unspanned text.
        if (fm != null) paint.getFontMetricsInt(fm)
        // The stroke spreads half of borderWidth past each side, so the full width is added; for
        // example, text 40.3 px wide with a 3 px border reserves 43 px.
        return (paint.measureText(text, start, end) + borderWidth).roundToInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val style = paint.style
        val color = paint.color
        val strokeWidth = paint.strokeWidth
        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        paint.strokeWidth = borderWidth
        canvas.drawText(text, start, end, x + borderWidth / 2, y.toFloat(), paint)
        // Restoring style, colour and stroke width here returns the shared paint as it came, so
        // the fill pass and any later text draw normally.
        paint.style = style
        paint.color = color
        paint.strokeWidth = strokeWidth
        canvas.drawText(text, start, end, x + borderWidth / 2, y.toFloat(), paint)
    }
}
