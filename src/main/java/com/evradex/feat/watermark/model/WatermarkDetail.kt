package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

/**
 * description:水印详情
 */
@JsonClass(generateAdapter = true)
data class WatermarkDetail(
    val resId: Int,
    val canvas: WatermarkCanvas,
    val logo: WatermarkLogo? = null,
)
