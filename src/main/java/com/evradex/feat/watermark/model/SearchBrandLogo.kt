package com.evradex.feat.watermark.model

import b4.s_2

/**
 * category and name default to null; the other four constructor values are required.
 */
@s_2(generateAdapter = true)
class SearchBrandLogo(
    val filePath: String,
    val id: String,
    val width: Int,
    val height: Int,
    val category: String? = null,
    val name: String? = null
)
