/*
 * Wraps the list of brand logo categories returned by the category endpoint.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BrandCategoryListData(val data: List<BrandCategoryData>)
