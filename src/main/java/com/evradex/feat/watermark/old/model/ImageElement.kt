package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

/**
 * 图片元素
 */
@JsonClass(generateAdapter = true)
data class ImageElement(
    override val width: Float = 0F,
    override val height: Float = 0F,
    override val x: Float = 0F,
    override val y: Float = 0F,
    val path: String? = null

) : BriviTia
