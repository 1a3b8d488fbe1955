/*
 * Reads and writes WatermarkColor as a JSON object with the keys alpha, blue, green and red. alpha
 * uses a float adapter and the three channels share one int adapter. fromJson collects each key
 * into a nullable local and builds the color only after the object closes, so the input may list
 * the keys in any order. toJson writes all four keys in that same alphabetical order.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkColorJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkColor>() {
    /**
     * selectName returns each key's index in this list, from 0 for alpha to 3 for red, and -1 for
     * any other name; the when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alpha", "blue", "green", "red")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "alpha")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "blue")

    override fun fromJson(reader: JsonReader): WatermarkColor {
        reader.beginObject()
        var alpha: Float? = null
        var blue: Int? = null
        var green: Int? = null
        var red: Int? = null

        // A repeated key overwrites the earlier value, so the last one wins. For
        // {"red":255,"green":0,"blue":0,"alpha":1.0,"x":3} the unknown x is skipped and the result
        // is alpha 1.0, blue 0, green 0, red 255.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> alpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha", "alpha", reader)
                1 -> blue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blue", "blue", reader)
                2 -> green = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("green", "green", reader)
                3 -> red = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("red", "red", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four values are required: an explicit JSON null fails earlier with unexpectedNull,
        // and an absent key fails here with missingProperty.
        return WatermarkColor(
            alpha = alpha ?: throw Util.missingProperty("alpha", "alpha", reader),
            blue = blue ?: throw Util.missingProperty("blue", "blue", reader),
            green = green ?: throw Util.missingProperty("green", "green", reader),
            red = red ?: throw Util.missingProperty("red", "red", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WatermarkColor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alpha")
        floatAdapter.toJson(writer, value_.alpha)
        writer.name("blue")
        intAdapter.toJson(writer, value_.blue)
        writer.name("green")
        intAdapter.toJson(writer, value_.green)
        writer.name("red")
        intAdapter.toJson(writer, value_.red)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("WatermarkColor")
        append(')')
    }
}
