/*
 * Converts Border to and from a JSON object with borderColor and borderWidth keys, passing each
 * value to a Moshi adapter obtained once in the constructor. fromJson reads the keys in any order
 * and skips unknown ones. It fails if either field is null or absent, since Border has no
 * defaults. toJson writes both keys in a fixed order and rejects a null Border.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BorderJsonAdapter(moshi: Moshi) : JsonAdapter<Border>() {

    private val options: JsonReader.Options = JsonReader.Options.of("borderColor", "borderWidth")

    private val watermarkColorAdapter: JsonAdapter<WatermarkColor> = moshi.adapter(WatermarkColor::class.java, emptySet(), "borderColor")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "borderWidth")

    override fun fromJson(reader: JsonReader): Border {
        var borderColor: WatermarkColor? = null
        var borderWidth: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options (0 for borderColor, 1 for borderWidth)
            // or -1 for an unrecognized key.
            when (reader.selectName(options)) {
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

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local at null, and that null becomes a
        // missing-property error rather than a default.
        return Border(
            borderColor = borderColor ?: throw Util.missingProperty("borderColor", "borderColor", reader),
            borderWidth = borderWidth ?: throw Util.missingProperty("borderWidth", "borderWidth", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Border?) {
        // Null input throws instead of writing JSON null, so callers that need nulls must use the
        // nullSafe wrapper.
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
