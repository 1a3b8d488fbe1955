package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkColorJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkColor>() {
    /**
     * Branch numbers in the loop below follow this order: alpha 0, blue 1, green 2, red 3.
     * Reordering these names means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alpha", "blue", "green", "red")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "alpha")

    /**
     * This one Int adapter is reused for blue, green and red.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "blue")

    override fun fromJson(reader: JsonReader): WatermarkColor {
        reader.b()
        var alpha: Float? = null
        var blue: Int? = null
        var green: Int? = null
        var red: Int? = null

        while (reader.p()) {
            when (reader.S(options)) {
                // A JSON null for any of the four fields throws here rather than leaving the field
                // unset.
                0 -> alpha = floatAdapter.fromJson(reader) ?: throw Util.n("alpha", "alpha", reader)
                1 -> blue = intAdapter.fromJson(reader) ?: throw Util.n("blue", "blue", reader)
                2 -> green = intAdapter.fromJson(reader) ?: throw Util.n("green", "green", reader)
                3 -> red = intAdapter.fromJson(reader) ?: throw Util.n("red", "red", reader)
                -1 -> {
                    reader.U()
                    reader.c0()
                }
            }
        }
        reader.i()
        // All four fields are required. A key that never appeared leaves its variable null and
        // throws here.
        return WatermarkColor(
            alpha = alpha ?: throw Util.h("alpha", "alpha", reader),
            blue = blue ?: throw Util.h("blue", "blue", reader),
            green = green ?: throw Util.h("green", "green", reader),
            red = red ?: throw Util.h("red", "red", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WatermarkColor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.u("alpha")
        floatAdapter.toJson(writer, value_.alpha)
        writer.u("blue")
        intAdapter.toJson(writer, value_.blue)
        writer.u("green")
        intAdapter.toJson(writer, value_.green)
        writer.u("red")
        intAdapter.toJson(writer, value_.red)
        writer.o()
    }

    /**
     * Capacity 36 is 21 characters for "GeneratedJsonAdapter(", 14 for "WatermarkColor" and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("WatermarkColor")
        append(')')
    }
}
