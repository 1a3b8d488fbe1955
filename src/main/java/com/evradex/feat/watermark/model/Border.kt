/*
 * Border color and width, converted to and from JSON by BorderJsonAdapter.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Border(
    val borderColor: WatermarkColor,
    val borderWidth: Float,
)
