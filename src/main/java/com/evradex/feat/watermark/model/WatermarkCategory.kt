/*
 * Moshi model whose JSON key shuiYings maps to watermarks; dot defaults to false and watermarks to
 * null.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkCategory(
  val type: Int,
  val title: String,
  val dot: Boolean = false,
  @Json(name = "shuiYings")
  val watermarks: List<WatermarkListData>? = null
)
