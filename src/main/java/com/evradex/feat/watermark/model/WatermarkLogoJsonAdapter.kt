/*
 * Converts WatermarkLogo to and from JSON by hand. fromJson keeps one local per key, fills it as
 * names are matched and builds the object after the JSON object ends, while toJson writes every
 * key in a fixed order. Keys of the same type share an Int or Float adapter, and editType uses an
 * adapter qualified by String2Binary.
 */
package com.evradex.feat.watermark.model

import arch.potato.json.annotation.String2Binary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes WatermarkLogo. editType goes through String2Binary and is required; every other
 * key may be absent and then keeps WatermarkLogo's default.
 */
class WatermarkLogoJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkLogo>() {
    /**
     * The order here is the index selectName returns, and the when branches in fromJson depend on
     * it. A new key is appended here and given its own branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "editType", "imagePiece", "hasBorder", "position", "alpha", "cropRect", "scalePercent"
    )

    /**
     * The String2Binary qualifier makes Moshi pick the adapter registered for that annotation
     * instead of the plain Int one.
     */
    private val intAtString2BinaryAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, setOf(String2Binary()), "editType")

    private val nullableImageElementAdapter: JsonAdapter<ImageElement?> =
        moshi.adapter(ImageElement::class.java, emptySet(), "imagePiece")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "hasBorder")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "alpha")

    private val nullableBrandLogoCropRectAdapter: JsonAdapter<BrandLogoCropRect?> =
        moshi.adapter(BrandLogoCropRect::class.java, emptySet(), "cropRect")

    override fun fromJson(reader: JsonReader): WatermarkLogo {
        var editType: Int? = null
        var imagePiece: ImageElement? = null
        // These start values are what a missing key leaves. For a JSON object holding only
        // editType, the logo gets no image piece, hasBorder 0, position 0, alpha 1, no crop rect
        // and scalePercent 100.
        var hasBorder = 0
        var position = 0
        var alpha = 1f
        var cropRect: BrandLogoCropRect? = null
        var scalePercent = 100f
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a non-null key throws unexpectedNull, whereas an
                // absent key keeps its default.
                0 -> editType = intAtString2BinaryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("editType", "editType", reader)
                1 -> imagePiece = nullableImageElementAdapter.fromJson(reader)
                2 -> hasBorder = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasBorder", "hasBorder", reader)
                3 -> position = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("position", "position", reader)
                4 -> alpha = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alpha", "alpha", reader)
                5 -> cropRect = nullableBrandLogoCropRectAdapter.fromJson(reader)
                6 -> scalePercent = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scalePercent", "scalePercent", reader)
                -1 -> {
                    // Names not in options give -1 and are skipped with their values, so extra
                    // keys do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing editType is the only absence that fails, through missingProperty.
        return WatermarkLogo(
            editType ?: throw Util.missingProperty("editType", "editType", reader),
            imagePiece,
            hasBorder,
            position,
            alpha,
            cropRect,
            scalePercent,
        )
    }

    override fun toJson(writer: JsonWriter, value_: WatermarkLogo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("editType")
        // Keys are written with the same names as options, so fromJson can read the output back.
        intAtString2BinaryAdapter.toJson(writer, value_.editType)
        writer.name("imagePiece")
        nullableImageElementAdapter.toJson(writer, value_.imagePiece)
        writer.name("hasBorder")
        intAdapter.toJson(writer, value_.hasBorder)
        writer.name("position")
        intAdapter.toJson(writer, value_.position)
        writer.name("alpha")
        floatAdapter.toJson(writer, value_.alpha)
        writer.name("cropRect")
        nullableBrandLogoCropRectAdapter.toJson(writer, value_.cropRect)
        writer.name("scalePercent")
        floatAdapter.toJson(writer, value_.scalePercent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WatermarkLogo)"
}
