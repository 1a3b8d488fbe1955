/*
 * Moshi adapter that turns a JSON object with keys borderColor and borderWidth into a Border and
 * back. It hands each value to an adapter taken from the Moshi instance. fromJson matches names
 * through options, skips unknown keys, and rejects a key that is explicitly null or absent. toJson
 * writes both keys in a fixed order and refuses a null Border.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class BorderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Border>() {
    /**
     * The index of each name here is the branch number in fromJson: 0 is borderColor, 1 is
     * borderWidth.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("borderColor", "borderWidth")

    private val watermarkColorAdapter: JsonAdapter<WatermarkColor> = moshi.adapter(
        WatermarkColor::class.java,
        emptySet(), "borderColor"
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType!!,
        emptySet(), "borderWidth"
    )

    override fun fromJson(reader: JsonReader): Border {
        var borderColor: WatermarkColor? = null
        var borderWidth: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options, and that name and its value are
            // skipped, so an extra key such as "opacity" is ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    borderColor = watermarkColorAdapter.fromJson(reader)
                    if (borderColor == null) {
                        throw Util.unexpectedNull("borderColor", "borderColor", reader)
                    }
                }
                1 -> {
                    borderWidth = floatAdapter.fromJson(reader)
                    if (borderWidth == null) {
                        throw Util.unexpectedNull("borderWidth", "borderWidth", reader)
                    }
                }
            }
        }
        reader.endObject()
        
        // Both fields are required. An absent key fails here with missingProperty, and a key given
        // twice keeps its last value.
        if (borderColor == null) throw Util.missingProperty("borderColor", "borderColor", reader)
        if (borderWidth == null) throw Util.missingProperty("borderWidth", "borderWidth", reader)
        return Border(borderColor, borderWidth)
    }

    override fun toJson(writer: JsonWriter, value_: Border?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("borderColor")
        watermarkColorAdapter.toJson(writer, value_.borderColor)
        writer.name("borderWidth")
        floatAdapter.toJson(writer, value_.borderWidth)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Border").append(')')
    }
}
