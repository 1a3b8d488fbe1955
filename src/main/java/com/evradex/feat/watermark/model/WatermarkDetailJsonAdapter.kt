/*
 * Converts WatermarkDetail to and from a JSON object holding resId, canvas and logo, and hands
 * canvas and logo to the adapters Moshi supplies for their types. fromJson accepts the keys in any
 * order and skips unknown ones, then builds the detail once the object is closed. toJson always
 * writes all three keys in declaration order.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkDetailJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkDetail>() {
    /**
     * Branch 0 is resId, branch 1 is canvas and branch 2 is logo, matching this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resId", "canvas", "logo")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "resId")

    private val watermarkCanvasAdapter: JsonAdapter<WatermarkCanvas> =
        moshi.adapter(WatermarkCanvas::class.java, emptySet(), "canvas")

    private val nullableWatermarkLogoAdapter: JsonAdapter<WatermarkLogo?> =
        moshi.adapter(WatermarkLogo::class.java, emptySet(), "logo")

    override fun fromJson(reader: JsonReader): WatermarkDetail {
        reader.beginObject()
        var resId: Int? = null
        var canvas: WatermarkCanvas? = null
        var logo: WatermarkLogo? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for resId or canvas is rejected here with unexpectedNull rather than
                // being treated as a missing key.
                0 -> resId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resId", "resId", reader)
                1 -> canvas = watermarkCanvasAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canvas", "canvas", reader)
                // logo accepts null without error, so "logo": null and an absent logo both yield
                // null, which is the constructor's default.
                2 -> logo = nullableWatermarkLogoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names reach -1, and both the name and its whole value, including any
                    // nested object, are skipped so the loop stays aligned on the next key.
                    reader.skipName();
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // resId and canvas are required. A missing key reaches this call with a null variable and
        // throws; logo may be absent.
        return WatermarkDetail(
            resId = resId ?: throw Util.missingProperty("resId", "resId", reader),
            canvas = canvas ?: throw Util.missingProperty("canvas", "canvas", reader),
            logo = logo,
        )
    }

    /**
     * A null detail throws, so callers must wrap this adapter with nullSafe(). The logo name is
     * written even when logo is null, and null is then passed to its adapter.
     */
    override fun toJson(writer: JsonWriter, value_: WatermarkDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resId")
        intAdapter.toJson(writer, value_.resId)
        writer.name("canvas")
        watermarkCanvasAdapter.toJson(writer, value_.canvas)
        writer.name("logo")
        nullableWatermarkLogoAdapter.toJson(writer, value_.logo)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("WatermarkDetail")
        append(')')
    }
}
