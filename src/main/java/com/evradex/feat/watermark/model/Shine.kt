/*
 * Immutable value pairing a border color with an integer border width.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Shine(
    val borderColor: WatermarkColor,
    val borderWidth: Int
)
