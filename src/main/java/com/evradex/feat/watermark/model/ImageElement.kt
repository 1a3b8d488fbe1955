package com.evradex.feat.watermark.model

import x8.r_2

/**
 * Every field has a default, so any JSON key may be absent.
 */
@r_2(generateAdapter = true)
data class ImageElement(
    override val width: Float = 0f,
    override val height: Float = 0f,
    override val x: Float = 0f,
    override val y: Float = 0f,
    val path: String? = null,
) : BriviTia
