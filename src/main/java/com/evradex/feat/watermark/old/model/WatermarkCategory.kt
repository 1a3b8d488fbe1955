/*
 * Groups WatermarkListData items under a type and title, with a dot flag defaulting to false.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkCategory(
    val type: Int,
    val title: String,
    val shuiYing: List<WatermarkListData>,
    val dot: Boolean = false,
)
