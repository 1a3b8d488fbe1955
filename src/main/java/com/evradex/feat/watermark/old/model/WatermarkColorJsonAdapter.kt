/*
 * Converts WatermarkColor to and from a JSON object keyed alpha, blue, green and red, with a float
 * adapter for alpha and one int adapter for the three channels. Reading fills nullable locals in
 * any key order and builds the color only after the object ends. Writing emits the four keys in a
 * fixed order. Every property is required, so no default mask or reflective constructor is
 * involved.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WatermarkColorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WatermarkColor>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "alpha",
        "blue",
        "green",
        "red"
    )

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType,
        emptySet(),
        "alpha"
    )

    /**
     * This one instance serves blue, green and red alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "blue"
    )

    override fun fromJson(reader: JsonReader): WatermarkColor {
        reader.beginObject()
        var alpha: Float? = null
        var blue: Int? = null
        var green: Int? = null
        var red: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so unknown keys are
                    // skipped name first, then value.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null fails here with unexpectedNull; an absent key passes the loop and
                // fails later with missingProperty; a repeated key keeps its last value.
                0 -> alpha = floatAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "alpha",
                        "alpha",
                        reader
                    )

                1 -> blue = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "blue",
                        "blue",
                        reader
                    )

                2 -> green = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "green",
                        "green",
                        reader
                    )

                3 -> red = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "red",
                        "red",
                        reader
                    )
            }
        }
        reader.endObject()
        // Arguments are evaluated in written order, so if several are absent, alpha is reported
        // first.
        return WatermarkColor(
            alpha = alpha ?: throw missingProperty(
                "alpha",
                "alpha",
                reader
            ),
            blue = blue ?: throw missingProperty(
                "blue",
                "blue",
                reader
            ),
            green = green ?: throw missingProperty(
                "green",
                "green",
                reader
            ),
            red = red ?: throw missingProperty(
                "red",
                "red",
                reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        color: WatermarkColor?
    ) {
        // Writing null is refused with an exception; nullable values need this adapter wrapped by
        // nullSafe.
        if (color == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alpha")
        floatAdapter.toJson(writer, color.alpha)
        writer.name("blue")
        intAdapter.toJson(writer, color.blue)
        writer.name("green")
        intAdapter.toJson(writer, color.green)
        writer.name("red")
        intAdapter.toJson(writer, color.red)
        writer.endObject()
    }

    /**
     * 36 is the exact length: 21 prefix characters, 14 for WatermarkColor and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("WatermarkColor")
        append(')')
    }
}
