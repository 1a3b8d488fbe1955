/*
 * Wraps a single WatermarkDetail under the data property for JSON parsing.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WatermarkJsonModel(
    val data: WatermarkDetail
)
