/*
 * Colour model holding alpha as a fraction and red, green and blue as ints; the packed ARGB value
 * is computed once at construction.
 */
package com.evradex.feat.watermark.model

import android.graphics.Color
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkColor(
  val alpha: Float,
  val blue: Int,
  val green: Int,
  val red: Int
) {

  /**
   * Alpha is scaled and truncated: 0.5 gives 127.
   */
  val hex: Int = Color.argb((alpha * 255).toInt(), red, green, blue)

  val isTransparent: Boolean
    get() = alpha == 0F
}
