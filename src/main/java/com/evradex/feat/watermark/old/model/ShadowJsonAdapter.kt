/*
 * Converts Shadow values to and from JSON objects with Moshi. It uses one Float adapter for the
 * four numeric fields and one WatermarkColor adapter for the colour. fromJson fills a local
 * nullable for each key it recognises and then requires all five before it builds the Shadow.
 * toJson writes the five keys in a fixed order.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShadowJsonAdapter(moshi: Moshi) : JsonAdapter<Shadow>() {
    /**
     * The position of each key here is the index selectName returns, 0 for opacity through 4 for
     * shadowRadius, and it must match the when branches below.
     */
    private val options =
        JsonReader.Options.of("opacity", "shadowColor", "shadowOffsetX", "shadowOffsetY", "shadowRadius")

    private val floatAdapter: JsonAdapter<Float>

    private val watermarkColorAdapter: JsonAdapter<WatermarkColor>

    init {
        val emptySet: Set<Annotation> = emptySet()
        // java.lang.Float.TYPE is the primitive float class, and this single adapter is shared by
        // opacity, both offsets and shadowRadius.
        this.floatAdapter = moshi.adapter(java.lang.Float.TYPE, emptySet, "opacity")
        this.watermarkColorAdapter =
            moshi.adapter(WatermarkColor::class.java, emptySet, "shadowColor")
    }

    override fun fromJson(
        reader: JsonReader,
    ): Shadow {
        reader.beginObject()

        var opacity: Float? = null
        // This local is named watermarkColor, but it is filled from the shadowColor key and passed
        // as the shadowColor property.
        var watermarkColor: WatermarkColor? = null
        var shadowOffsetX: Float? = null
        var shadowOffsetY: Float? = null
        var shadowRadius: Float? = null
        // If a key is repeated, the last value read is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once, apart from the missing-key check
                    // that runs after the loop.
                    opacity = this.floatAdapter.fromJson(reader)
                    if (opacity == null) {
                        throw Util.unexpectedNull("opacity", "opacity", reader)
                    }
                }

                1 -> {
                    // The nested colour value is parsed entirely by the adapter Moshi supplies for
                    // WatermarkColor.
                    watermarkColor = this.watermarkColorAdapter.fromJson(reader)
                    if (watermarkColor == null) {
                        throw Util.unexpectedNull("shadowColor", "shadowColor", reader)
                    }
                }

                2 -> {
                    shadowOffsetX = this.floatAdapter.fromJson(reader)
                    if (shadowOffsetX == null) {
                        throw Util.unexpectedNull("shadowOffsetX", "shadowOffsetX", reader)
                    }
                }

                3 -> {
                    shadowOffsetY = this.floatAdapter.fromJson(reader)
                    if (shadowOffsetY == null) {
                        throw Util.unexpectedNull("shadowOffsetY", "shadowOffsetY", reader)
                    }
                }

                4 -> {
                    shadowRadius = this.floatAdapter.fromJson(reader)
                    if (shadowRadius == null) {
                        throw Util.unexpectedNull("shadowRadius", "shadowRadius", reader)
                    }
                }

                -1 -> {
                    // A key not in options is skipped along with its full value, so unknown fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after the object is closed. For example, an object with only opacity
        // and shadowColor fails here on shadowOffsetX.
        if (opacity == null) {
            throw Util.missingProperty("opacity", "opacity", reader)
        }
        if (watermarkColor == null) {
            throw Util.missingProperty("shadowColor", "shadowColor", reader)
        }
        if (shadowOffsetX == null) {
            throw Util.missingProperty("shadowOffsetX", "shadowOffsetX", reader)
        }
        if (shadowOffsetY == null) {
            throw Util.missingProperty("shadowOffsetY", "shadowOffsetY", reader)
        }
        if (shadowRadius == null) {
            throw Util.missingProperty("shadowRadius", "shadowRadius", reader)
        }
        return Shadow(
            opacity = opacity,
            shadowColor = watermarkColor,
            shadowOffsetX = shadowOffsetX,
            shadowOffsetY = shadowOffsetY,
            shadowRadius = shadowRadius
        )
    }

    override fun toJson(
        writer: JsonWriter,
        shadow: Shadow?,
    ) {
        if (shadow == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written in the same order as options, so the output can be read back
        // by fromJson.
        writer.beginObject()
        writer.name("opacity")
        this.floatAdapter.toJson(writer, shadow.opacity)
        writer.name("shadowColor")
        this.watermarkColorAdapter.toJson(writer, shadow.shadowColor)
        writer.name("shadowOffsetX")
        this.floatAdapter.toJson(writer, shadow.shadowOffsetX)
        writer.name("shadowOffsetY")
        this.floatAdapter.toJson(writer, shadow.shadowOffsetY)
        writer.name("shadowRadius")
        this.floatAdapter.toJson(writer, shadow.shadowRadius)
        writer.endObject()
    }

    /**
     * The capacity of 28 equals the length of the text built here, GeneratedJsonAdapter(Shadow).
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Shadow").append(')')
    }
}
