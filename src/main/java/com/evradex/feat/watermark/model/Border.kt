package com.evradex.feat.watermark.model

import x8.r_2

/**
 * Neither field has a default, so JSON must supply both as non-null values.
 */
@r_2(generateAdapter = true)
data class Border(
    val borderColor: WatermarkColor,
    val borderWidth: Float,
)
