/*
 * Read-only record of a watermark: ids and names, a canvas, nullable image and text piece lists;
 * isFullScreen and fullScreenCount default to 0.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkDetail(
    val resId: Int,
    val version: String,
    val isFullScreen: Int = 0,
    val fullScreenCount: Int = 0,
    val type: Int,
    val name: String,
    val thumbPath: String,

    val canvas: WatermarkCanvas,
    val imagePieces: List<ImageElement>?,
    val textPieces: List<TextElement>?
)
