/*
 * Declares an empty JSON model with no properties to read or write.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WatermarkFeed
