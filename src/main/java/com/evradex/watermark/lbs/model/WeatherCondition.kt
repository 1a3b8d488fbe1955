/*
 * Moshi-parsed weather condition whose code is looked up through WeatherHelper.translator, falling
 * back to the raw text.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonClass
import app.weather.WeatherHelper

@JsonClass(generateAdapter = true)
data class WeatherCondition(
    val code: Int,
    val text: String
) {
    // 按天气代码取中文描述，取不到时用原文
    fun textChs(): String {
        return WeatherHelper.translator.translate(code, null) ?: text
    }
}
