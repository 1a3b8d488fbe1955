package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

/**
 * 贴纸分类
 */
@JsonClass(generateAdapter = true)
data class StickerCategory(
    val type: Int,
    val title: String,
    val folderName: String,
    val titleIcon: String,
    val tiezhi: List<Sticker>,
    val dot: Boolean = false,
)
