/*
 * Moshi root model holding only the current weather block.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeatherData(
    val current: WeatherCurrent
)
