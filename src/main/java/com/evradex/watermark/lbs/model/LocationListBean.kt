/*
 * Wraps a JSON object whose only field, "list", is an array of place entries.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationListBean(val list: List<LocationPoiBean>)
