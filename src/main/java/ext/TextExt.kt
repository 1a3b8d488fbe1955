/*
 * Text helpers for CharSequence and TextView; the JvmName lets Java callers use them as static
 * methods of TextExt.
 */
@file:JvmName("TextExt")

package ext

import android.graphics.drawable.Drawable
import android.widget.TextView
import helper.CloseHelper

/** The text itself, or null when it is null or blank. */
fun CharSequence?.textOrNull(): String? = CloseHelper.orNull(this?.toString())

/** True when the text has at least one non-blank character. */
fun CharSequence?.hasText(): Boolean = !isNullOrBlank()

/**
 * Sets one compound drawable of [view] at its intrinsic size and keeps the other three; position
 * 0 = left, 1 = top, 2 = right, 3 = bottom. A null drawable clears that position.
 */
fun setCompoundDrawable(position: Int, drawable: Drawable?, view: TextView) {
    // The array lists the left, top, right and bottom drawables; a position outside 0 to 3 throws
    // ArrayIndexOutOfBoundsException.
    val drawables = view.compoundDrawables
    drawables[position] = drawable
    // All four positions are passed again so that the three untouched ones keep their drawables.
    view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
}
