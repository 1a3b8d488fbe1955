/*
 * Immutable value holding a shadow's opacity, color, X and Y offsets and radius for Moshi
 * serialization.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Shadow(
    val opacity: Float,
    val shadowColor: WatermarkColor,
    val shadowOffsetX: Float,
    val shadowOffsetY: Float,
    val shadowRadius: Float
)
