package com.evradex.feat.watermark.model

import aa.DefaultCategories
import x8.JsonClass
import x8.JsonField

/**
 * The JSON key "rects" maps to layers. When the key is absent, DefaultCategories.defaultLayers is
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
    @JsonField(name = "rects")
    val layers: List<WatermarkLayer> = DefaultCategories.defaultLayers,
    override val gradientColor: WatermarkGradientColor? = null,
) : ViewSizeDefine, BackgroundDefine {
}
