/*
 * Holds one watermark list entry: id, JSON and folder names, thumbnail path, isPaoFu value and
 * version.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkListData(
    val resId: Int,
    val jsonName: String,
    val folderName: String,
    val thumbPath: String,
    val isPaoFu: Int,
    val version: String
)
