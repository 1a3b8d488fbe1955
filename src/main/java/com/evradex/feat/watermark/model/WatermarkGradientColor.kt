package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

/**
 * provides：渐变颜色
 *
 */
@JsonClass(generateAdapter = true)
data class WatermarkGradientColor(
    // 整个渐变的弧度
    val cornerRadius: Float = 0F,

    // 渐变由那个方向开始 0 上开始 1 右开始 2 下开始 3 左开始
    val orientation: Int = -1,

    // 整个给渐变的剪切尺寸
    val gradientInsets: WatermarkInset? = null,

    val gradientColors: List<WatermarkColor> = emptyList()
)
