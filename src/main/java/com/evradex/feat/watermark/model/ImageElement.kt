/*
 * A watermark image element with size, position, optional path and logo flag. Every field has a
 * default, so JSON may omit any of them.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageElement(
    override val width: Float = 0f,
    override val height: Float = 0f,
    override val x: Float = 0f,
    override val y: Float = 0f,
    val path: String? = null,
    // 1 marks the canvas's brand logo slot
    val isLogo: Int = 0,
) : BriviTia
