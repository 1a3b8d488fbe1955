package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * The JSON key "rects" maps to layers. When the key is absent, an empty list is
 * used.
 */
@JsonClass(generateAdapter = true)
data class WatermarkCanvas(
    override val width: Float,
    override val height: Float,
    override val cornerRadius: Float = 0f,
    override val color: WatermarkColor? = null,

    /**
     * 背景的形状
     */
    @Json(name = "rects")
    val layers: List<WatermarkLayer> = emptyList(),
    override val gradientColor: WatermarkGradientColor? = null,
) : ViewSizeDefine, BackgroundDefine {
}
