/*
 * Holds a page number, coordinates as strings, and an optional key and keywords.
 */
package com.evradex.watermark.lbs.model.request

data class LocationNearbyRequest(
    val key: String? = null,      // Optional
    val keywords: String? = null, // Optional
    val lat: String,              // Required
    val lon: String,              // Required
    val page: Int                 // Required
)
