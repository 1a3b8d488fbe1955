/*
 * Holds one logo category: a numeric type, a title and its logos.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BrandCategoryData(val type: Int, val title: String, val logos: List<BrandLogo>)
