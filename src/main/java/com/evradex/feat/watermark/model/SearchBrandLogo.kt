/*
 * Moshi model of a logo search result, whose category and name both default to null.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchBrandLogo(
    val filePath: String,
    val id: String,
    val width: Int,
    val height: Int,
    val category: String? = null,
    val name: String? = null
)
