/*
 * Color with a fractional alpha and integer channels; only alpha is mutable.
 */
package com.evradex.feat.watermark.old.model

import android.graphics.Color
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkColor(
    var alpha: Float,
    val blue: Int,
    val green: Int,
    val red: Int
) {
    /**
     * Alpha 0.5 becomes 127, since 127.5 is truncated.
     */
    val hex: Int
        get() {
            return Color.argb((alpha * 255).toInt(), red, green, blue)
        }

    val isTransparent: Boolean
        get() = alpha == 0f
}
