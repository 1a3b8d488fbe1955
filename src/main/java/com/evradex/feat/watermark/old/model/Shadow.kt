/*
 * Holds shadow settings read from JSON: opacity, a colour, x and y offsets, and a radius.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Shadow(
    val opacity: Float,
    val shadowColor: WatermarkColor,
    val shadowOffsetX: Float,
    val shadowOffsetY: Float,
    val shadowRadius: Float,
)
