/*
 * Reads and writes the wrapper JSON object whose single field, current, holds the WeatherCurrent
 * readings. That field is handed to an adapter obtained from Moshi for WeatherCurrent. Reading
 * skips every other name and throws if current is null or absent; writing throws on a null value
 * and emits only current.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WeatherDataJsonAdapter(moshi: Moshi) : JsonAdapter<WeatherData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("current")

    private val weatherCurrentAdapter: JsonAdapter<WeatherCurrent> =
        moshi.adapter(WeatherCurrent::class.java, emptySet(), "current")


    override fun fromJson(reader: JsonReader): WeatherData {
        reader.beginObject()
        var current_Val: WeatherCurrent? = null

        while (reader.hasNext()) {
            // selectName yields 0 for current and -1 for any other name, whose value is then
            // skipped whole, such as a location object next to current.
            when (reader.selectName(options)) {
                0 -> current_Val = weatherCurrentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current", "current", reader)
                -1 -> {   // unknown property
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val finalCurrent = current_Val ?: throw Util.missingProperty("current", "current", reader)
        return WeatherData(current = finalCurrent)
    }

    override fun toJson(writer: JsonWriter, value_: WeatherData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current")
        weatherCurrentAdapter.toJson(writer, value_.current)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WeatherData)"
    }
}
