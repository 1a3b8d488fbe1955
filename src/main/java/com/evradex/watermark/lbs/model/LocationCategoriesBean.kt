/*
 * Wraps the list of location categories in a single required field.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationCategoriesBean(val list: List<LocationCategory>)
