/*
 * Describes one sticker, with its id, paths, flag and background colour.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

/**
 * 贴纸
 */
@JsonClass(generateAdapter = true)
data class Sticker(
    val resId: Int,
    val path: String,
    val thumbPath: String,
    val isPaoFu: Boolean,
    val bgColor: WatermarkColor

) {
    /**
     * Because it is declared in the body, it is left out of equals, hashCode and copy.
     */
    var folder: String? = null

}
