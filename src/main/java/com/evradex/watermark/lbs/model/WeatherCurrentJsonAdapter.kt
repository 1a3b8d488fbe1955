/*
 * Converts between a JSON object of current weather readings and a WeatherCurrent, in both
 * directions. The constructor gets its delegate adapters from the given Moshi once. fromJson
 * matches each name in the object against options, hands the value to a delegate, and builds the
 * result only after the object closes. toJson writes the same five names in a fixed order. Both
 * directions reject null: reading a JSON null or leaving out any of the five fields throws, and
 * writing a null value throws.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WeatherCurrentJsonAdapter(moshi: Moshi) : JsonAdapter<WeatherCurrent>() {

    /**
     * The order of names here sets the index selectName returns, so the when branches in fromJson
     * must keep the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("temp_c", "wind_kph", "wind_degree", "humidity", "condition")

    /**
     * One Double delegate serves temp_c, wind_kph and humidity alike.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "temp_c")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "wind_degree")

    private val weatherConditionAdapter: JsonAdapter<WeatherCondition> =
        moshi.adapter(WeatherCondition::class.java, emptySet(), "condition")


    override fun fromJson(reader: JsonReader): WeatherCurrent {
        reader.beginObject()
        var temp_c_Val: Double? = null
        var wind_kph_Val: Double? = null
        var wind_degree_Val: Int? = null
        var humidity_Val: Double? = null
        var condition_Val: WeatherCondition? = null

        // A repeated name overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> temp_c_Val = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temp_c", "temp_c", reader)
                1 -> wind_kph_Val = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wind_kph", "wind_kph", reader)
                2 -> wind_degree_Val = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wind_degree", "wind_degree", reader)
                3 -> humidity_Val = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("humidity", "humidity", reader)
                4 -> condition_Val = weatherConditionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("condition", "condition", reader)
                -1 -> {   // unknown property
                    // Unlisted names are consumed with their values, so a field such as feels_like
                    // is dropped without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // After loop, check for null values that are required
        val finalTemp_c = temp_c_Val ?: throw Util.missingProperty("temp_c", "temp_c", reader)
        val finalWind_kph = wind_kph_Val ?: throw Util.missingProperty("wind_kph", "wind_kph", reader)
        val finalWind_degree = wind_degree_Val ?: throw Util.missingProperty("wind_degree", "wind_degree", reader)
        val finalHumidity = humidity_Val ?: throw Util.missingProperty("humidity", "humidity", reader)
        val finalCondition = condition_Val ?: throw Util.missingProperty("condition", "condition", reader)

        return WeatherCurrent(
            temp_c = finalTemp_c,
            wind_kph = finalWind_kph,
            wind_degree = finalWind_degree,
            humidity = finalHumidity,
            condition = finalCondition
        )
    }

    override fun toJson(writer: JsonWriter, value_: WeatherCurrent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("temp_c")
        doubleAdapter.toJson(writer, value_.temp_c)

        writer.name("wind_kph")
        doubleAdapter.toJson(writer, value_.wind_kph)

        writer.name("wind_degree")
        intAdapter.toJson(writer, value_.wind_degree)

        writer.name("humidity")
        doubleAdapter.toJson(writer, value_.humidity)

        writer.name("condition")
        weatherConditionAdapter.toJson(writer, value_.condition)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WeatherCurrent)"
    }
}
