/*
 * A single place entry with a nested address structure, in which only id may be null or absent in
 * JSON.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationPoiBean(
  val id: String?,
  val name: String,
  val address: AddressStructBean,
  val type: String,
  val typeCode: String,
  val distance: String,
  val location: String,
  val isAvailable: Boolean)
