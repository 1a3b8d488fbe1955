/*
 * Holds a latitude and longitude pair, both required, as strings.
 */
package com.evradex.watermark.lbs.model.request

data class LocationRegeocodeRequest(
    val lat: String,              // Required
    val lon: String               // Required
)
