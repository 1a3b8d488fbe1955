/*
 * Static float bounds for Java callers; clamp throws IllegalArgumentException when min exceeds
 * max, as coerceIn does.
 */
package util

/**
 * Float bounds for the brand logo's size and crop values.
 */
object MathUtils {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun atLeast(value: Float, min: Float): Float = value.coerceAtLeast(min)
}
