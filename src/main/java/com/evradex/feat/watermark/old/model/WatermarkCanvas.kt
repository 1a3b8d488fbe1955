/*
 * Holds a watermark canvas's size, corner radius (default 0f) and an optional, reassignable
 * background color, serialized through Moshi.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkCanvas(
    override val width: Float,
    override val height: Float,
    override val cornerRadius: Float =  0f,
    override var color: WatermarkColor? = null,
) : ViewSizeDefine, BackgroundDefine
