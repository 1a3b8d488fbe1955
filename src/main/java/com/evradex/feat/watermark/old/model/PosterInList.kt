/*
 * Immutable poster list entry holding resource id, type, haiBaoJsonName and thumbnail path and
 * size, serialized by a Moshi-generated adapter.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosterInList(

    val resId: String,
    val type: Int,
    val haiBaoJsonName: String,
    /** 缩略图路径 */
    val thumbPath: String,
    val thumbWidth: Int,
    val thumbHeight: Int
)
