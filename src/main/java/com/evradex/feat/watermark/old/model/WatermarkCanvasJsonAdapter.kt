/*
 * Converts WatermarkCanvas to and from JSON with Moshi, following the same steps as the
 * TextElement adapter. Keys are read in any order, and a bitmask records which of cornerRadius and
 * color appeared. The direct constructor is used only when both did; otherwise a cached reflective
 * constructor fills in the defaults. width and height are required, and toJson always writes the
 * four keys in a fixed order.
 */
package com.evradex.feat.watermark.old.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkCanvasJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkCanvas>() {

    /**
     * The index selectName returns picks the branch in fromJson and, for cornerRadius (2) and
     * color (3), is also the mask bit that branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height",
        "cornerRadius", "color")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
        emptySet(), "width")

    /**
     * Nullable, unlike the color adapter for TextElement, so a JSON null color is accepted here.
     */
    private val nullableWatermarkColorAdapter: JsonAdapter<WatermarkColor?> =
        moshi.adapter(WatermarkColor::class.java, emptySet(), "color")

    /**
     * Holds the defaults constructor once it has been looked up, so later calls skip the
     * reflective search.
     */
    @Volatile
    private var constructorRef: Constructor<WatermarkCanvas>? = null

    override fun fromJson(reader: JsonReader): WatermarkCanvas {
        // width and height start null so that a missing key is detected. cornerRadius starts at a
        // placeholder that the mask replaces with the default when the key is absent.
        var width: Float? = null
        var height: Float? = null
        var cornerRadius: Float? = 0f
        var color: WatermarkColor? = null
        // Bits 0 and 1 belong to width and height, which have no default and are never cleared;
        // bit 2 is cleared by cornerRadius and bit 3 by color.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                        "width", reader)
                }
                1 -> {
                    height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                        "height", reader)
                }
                2 -> {
                    cornerRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cornerRadius",
                        "cornerRadius", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit null still clears bit 3; the value matches the declared default
                    // of null either way.
                    color = nullableWatermarkColorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Having both optional keys clears bits 2 and 3 (0xc) from -1, leaving 0xfffffff3. For
        // {"width":100,"height":50} the mask stays -1, so the else branch runs and the constructor
        // applies cornerRadius 0f and color null.
        return if (mask0 == 0xfffffff3.toInt()) {
            WatermarkCanvas(
                width = width ?: throw Util.missingProperty("width", "width", reader),
                height = height ?: throw Util.missingProperty("height", "height", reader),
                cornerRadius = cornerRadius!!,
                color = color
            )
        } else {
            // Three floats, the color, an Int mask and the marker must match WatermarkCanvas's
            // constructor order for the lookup to succeed.
            val localConstructor: Constructor<WatermarkCanvas> =
                this.constructorRef ?: WatermarkCanvas::class.java.getDeclaredConstructor(
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    WatermarkColor::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                width ?: throw Util.missingProperty("width", "width", reader),
                height ?: throw Util.missingProperty("height", "height", reader),
                cornerRadius,
                color,
                mask0,
                null
            )
        }
    }

    /**
     * Writes width, height, cornerRadius and color in that order; a null canvas is rejected with a
     * NullPointerException that points to nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: WatermarkCanvas?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.name("cornerRadius")
        floatAdapter.toJson(writer, value_.cornerRadius)
        writer.name("color")
        nullableWatermarkColorAdapter.toJson(writer, value_.color)
        writer.endObject()
    }

    /**
     * 37 is the exact length of GeneratedJsonAdapter(WatermarkCanvas): 21 + 15 + 1 characters.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("WatermarkCanvas").append(')')
    }
}
