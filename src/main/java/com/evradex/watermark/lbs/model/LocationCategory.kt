/*
 * Pairs a category's name with its key, and both must be non-null strings.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationCategory(
    val name: String,
    val key: String,
)
