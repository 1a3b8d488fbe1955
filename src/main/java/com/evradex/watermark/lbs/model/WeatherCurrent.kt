/*
 * Moshi model of current weather that renders a one-line summary for a chosen style, mapping wind
 * degrees to eight compass labels and km/h to a numbered level.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeatherCurrent(
    val temp_c: Double,
    // 风速
    val wind_kph: Double,
    val wind_degree: Int,
    // 湿度
    val humidity: Double,
    val condition: WeatherCondition
) {
    // 风向
    private val windDirection: String get() {
        // Each 45-degree sector centres on a compass point; for example 100 falls in 68..112 and
        // gives 东风, while 361 or a negative value gives 未知.
        return when (wind_degree) {
            in 0..22, in 338..360 -> "北风"
            in 23..67 -> "东北风"
            in 68..112 -> "东风"
            in 113..157 -> "东南风"
            in 158..202 -> "南风"
            in 203..247 -> "西南风"
            in 248..292 -> "西风"
            in 293..337 -> "西北风"

            else -> "未知"
        }
    }

    // 风级别
    private val windLevel: String get() {
        return when {
            // Zero or negative speed gives an empty level; 12 km/h fails the < 11 check and lands
            // on 3级.
            wind_kph <= 0 -> ""
            wind_kph < 5 -> "1级"
            wind_kph < 11 -> "2级"
            wind_kph < 19 -> "3级"
            wind_kph < 28 -> "4级"
            wind_kph < 38 -> "5级"
            wind_kph < 49 -> "6级"
            wind_kph < 61 -> "7级"
            wind_kph < 74 -> "8级"
            wind_kph < 88 -> "9级"
            wind_kph < 102 -> "10级"
            wind_kph < 117 -> "11级"
            wind_kph >= 117 -> "12级"
            else -> ""
        }
    }

    fun format(style: String?): String {
        // Any style that does not match exactly, including null, gets the STYLE_1 output.
        return when (style) {
            // Temperature prints as a Double, e.g. 21.0°C.
            STYLE_1 -> condition.textChs() + " " + temp_c + "°C"
            STYLE_2 -> condition.textChs() + " " + temp_c + "°C " + windDirection + " " + windLevel
            // Humidity is truncated toward zero, so 65.9 shows as 65%.
            STYLE_3 -> condition.textChs() + " " + temp_c + "°C " + windDirection + " " + windLevel + " 湿度" + humidity.toInt() + "%"
            else -> condition.textChs() + " " + temp_c + "°C"
        }
    }

    companion object {
        private const val WEATHER = "weather"
        private const val TEMPERATURE = "temperature"
        private const val WINDOW = "window"
        private const val HUMIDITY = "humidity"

        /**
         * Style strings join field names with a full-width comma.
         */
        const val STYLE_1 = "${WEATHER}，${TEMPERATURE}"
        const val STYLE_2 = "${WEATHER}，${TEMPERATURE}，${WINDOW}"
        const val STYLE_3 = "${WEATHER}，${TEMPERATURE}，${WINDOW}，${HUMIDITY}"
    }
}
