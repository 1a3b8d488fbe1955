/*
 * Converts WatermarkLayer to and from JSON with Moshi, using one field adapter per property type.
 * fromJson walks the object once and matches keys by index against options. It throws on a null or
 * missing required value and records in mask0 which defaulted parameters appeared. When all
 * defaulted parameters were read it calls the primary constructor; otherwise it calls the Kotlin
 * synthetic default constructor, which it finds by reflection and caches in constructorRef. toJson
 * writes all thirteen keys with the same names and in the same order as options.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class WatermarkLayerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WatermarkLayer>() {
    @Volatile
    private var constructorRef: Constructor<WatermarkLayer>? = null

    /**
     * Key order fixes the indices that selectName returns and fromJson matches, so 0 is width and
     * 12 is isExtension. Reordering here requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "x", "y", "bgImg", "color", "gradientColor", "cornerRadius", "imagePieces", "textPieces", "cells", "cellInset", "isExtension")

    /**
     * Shared by width, height, x, y and cornerRadius, which are all read and written as primitive
     * floats.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType,
        emptySet(), "width",
    )

    /**
     * Nullable adapters like this one let the matching properties keep a JSON null without
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "bgImg",
    )

    private val watermarkColorAdapter: JsonAdapter<WatermarkColor> = moshi.adapter(
        WatermarkColor::class.java,
        emptySet(), "color",
    )

    private val nullableWatermarkGradientColorAdapter: JsonAdapter<WatermarkGradientColor?> = moshi.adapter(
        WatermarkGradientColor::class.java,
        emptySet(), "gradientColor",
    )

    /**
     * Built from a parameterized List<ImageElement> type, so each element goes through the
     * ImageElement adapter.
     */
    private val nullableListOfImageElementAdapter: JsonAdapter<List<ImageElement>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ImageElement::class.java),
        emptySet(), "imageElements",
    )

    private val nullableListOfTextElementAdapter: JsonAdapter<List<TextElement>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TextElement::class.java),
        emptySet(), "textElements",
    )

    private val nullableListOfWatermarkCellAdapter: JsonAdapter<List<WatermarkCell>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, WatermarkCell::class.java),
        emptySet(), "cells",
    )

    private val nullableWatermarkInsetAdapter: JsonAdapter<WatermarkInset?> = moshi.adapter(
        WatermarkInset::class.java,
        emptySet(), "cellInset",
    )

    /**
     * Used only for isExtension, which must not be null when present.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "isExtension",
    )

    override fun fromJson(reader: JsonReader): WatermarkLayer {
        // Required fields start null so that a missing key is detected after the loop; defaulted
        // fields are tracked by mask0 instead.
        var width: Float? = null
        var height: Float? = null
        var x: Float? = null
        var `y`: Float? = null
        var bgImg: String? = null
        var color: WatermarkColor? = null
        var gradientColor: WatermarkGradientColor? = null
        // These primitive starting values match the constructor defaults. If the key is absent,
        // its mask bit stays set and the synthetic constructor applies its own default anyway.
        var cornerRadius: Float = 0f
        var imageElements: List<ImageElement>? = null
        var textElements: List<TextElement>? = null
        var cells: List<WatermarkCell>? = null
        var cellInset: WatermarkInset? = null
        var isExtension: Boolean = false
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask0 = -1
        // The loop accepts keys in any order, and a repeated key overwrites the earlier value.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required field: a JSON null throws unexpectedNull at once, while absence is only
                // reported after the loop.
                0 -> width = floatAdapter.fromJson(reader)
                    ?: throw (Util.unexpectedNull("width", "width", reader))

                1 -> height = floatAdapter.fromJson(reader)
                    ?: throw (Util.unexpectedNull("height", "height", reader))

                2 -> x = floatAdapter.fromJson(reader)
                    ?: throw (Util.unexpectedNull("x", "x", reader))

                3 -> `y` = floatAdapter.fromJson(reader)
                    ?: throw (Util.unexpectedNull("y", "y", reader))

                4 -> {
                    bgImg = nullableStringAdapter.fromJson(reader)
                    // Bit n matches constructor parameter n counted from zero, so bgImg at
                    // position 4 clears 0x10. The bit is cleared even when the value read is null.
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> color = watermarkColorAdapter.fromJson(reader)
                    ?: throw (Util.unexpectedNull("color", "color", reader))

                6 -> {
                    gradientColor = nullableWatermarkGradientColorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                // cornerRadius has a default but is non-null, so it both throws on null and clears
                // bit 7 (0x80).
                7 -> {
                    cornerRadius = floatAdapter.fromJson(reader)
                        ?: throw (Util.unexpectedNull("cornerRadius", "cornerRadius", reader))
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    imageElements = nullableListOfImageElementAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    textElements = nullableListOfTextElementAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    cells = nullableListOfWatermarkCellAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    cellInset = nullableWatermarkInsetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    isExtension = booleanAdapter.fromJson(reader)
                        ?: throw (Util.unexpectedNull("isExtension", "isExtension", reader))
                    mask0 = mask0 and 0x1000.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Defaulted parameters sit at positions 4 and 6 to 12. Clearing 0x10, 0x40 and 0x80
        // through 0x1000 turns -1 into 0xffffe02f, so equality means all eight were read.
        if (mask0 == 0xffffe02f.toInt()) {
            // Every defaulted parameter was present, so call the constructor directly
            return WatermarkLayer(
                width = width ?: throw (Util.missingProperty("width", "width", reader)),
                height = height ?: throw (Util.missingProperty("height", "height", reader)),
                x = x ?: throw (Util.missingProperty("x", "x", reader)),
                y = `y` ?: throw (Util.missingProperty("y", "y", reader)),
                bgImg = bgImg,
                color = color ?: throw (Util.missingProperty("color", "color", reader)),
                gradientColor = gradientColor,
                cornerRadius = cornerRadius,
                imageElements = imageElements,
                textElements = textElements,
                cells = cells,
                cellInset = cellInset,
                isExtension = isExtension,
            )
        }
        // Otherwise use the synthetic constructor that fills in the missing defaults
        val localConstructor: Constructor<WatermarkLayer> = this.constructorRef
            ?: WatermarkLayer::class.java.getDeclaredConstructor(
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                String::class.java,
                WatermarkColor::class.java,
                WatermarkGradientColor::class.java,
                Float::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                List::class.java,
                WatermarkInset::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Besides the thirteen values, mask0 tells the synthetic constructor which parameters to
        // fill with defaults (a set bit means absent), and the trailing null fills the
        // DefaultConstructorMarker slot. For example, JSON lacking only cornerRadius leaves bit 7
        // set, so cornerRadius becomes 0f.
        return localConstructor.newInstance(
            width ?: throw (Util.missingProperty("width", "width", reader)),
            height ?: throw (Util.missingProperty("height", "height", reader)),
            x ?: throw (Util.missingProperty("x", "x", reader)),
            `y` ?: throw (Util.missingProperty("y", "y", reader)),
            bgImg,
            color ?: throw (Util.missingProperty("color", "color", reader)),
            gradientColor,
            cornerRadius,
            imageElements,
            textElements,
            cells,
            cellInset,
            isExtension,
            mask0,
            null,
        )
    }

    /**
     * Rejects null rather than writing it. Otherwise the object gets every property, nullable ones
     * included, in the primary constructor's order.
     */
    override fun toJson(writer: JsonWriter, value_: WatermarkLayer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("bgImg")
        nullableStringAdapter.toJson(writer, value_.bgImg)
        writer.name("color")
        watermarkColorAdapter.toJson(writer, value_.color)
        writer.name("gradientColor")
        nullableWatermarkGradientColorAdapter.toJson(writer, value_.gradientColor)
        writer.name("cornerRadius")
        floatAdapter.toJson(writer, value_.cornerRadius)
        // Written under the serialized names imagePieces and textPieces, which match options
        // indices 8 and 9, so the output reads back into the same properties.
        writer.name("imagePieces")
        nullableListOfImageElementAdapter.toJson(writer, value_.imageElements)
        writer.name("textPieces")
        nullableListOfTextElementAdapter.toJson(writer, value_.textElements)
        writer.name("cells")
        nullableListOfWatermarkCellAdapter.toJson(writer, value_.cells)
        writer.name("cellInset")
        nullableWatermarkInsetAdapter.toJson(writer, value_.cellInset)
        writer.name("isExtension")
        booleanAdapter.toJson(writer, value_.isExtension)
        writer.endObject()
    }

    /**
     * Capacity 36 is exactly the length of GeneratedJsonAdapter(WatermarkLayer): 20 + 1 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter").append('(').append("WatermarkLayer").append(')')
    }
}
