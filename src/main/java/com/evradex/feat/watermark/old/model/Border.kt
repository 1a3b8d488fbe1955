package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

/**
 * 边框
 * borderColor 边框颜色
 * borderWidth 边框宽度
 */
@JsonClass(generateAdapter = true)
data class Border(val borderColor: WatermarkColor, val borderWidth: Float)
