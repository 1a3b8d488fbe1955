/*
 * Reads and writes WatermarkJsonModel as an object whose one data key holds a WatermarkDetail,
 * passing that value to the WatermarkDetail adapter taken from Moshi. Any other key is skipped.
 * toJson produces the same one-key shape.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkJsonModelJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkJsonModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val watermarkDetailAdapter: JsonAdapter<WatermarkDetail> =
        moshi.adapter(WatermarkDetail::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): WatermarkJsonModel {
        var data_: WatermarkDetail? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for data throws unexpectedNull here, while a missing key is reported
                // after the loop by missingProperty. Either way no model is built with a null
                // detail.
                0 -> {
                    data_ = watermarkDetailAdapter.fromJson(reader)
                    if (data_ == null) {
                        throw Util.unexpectedNull(
                            "data_", "data", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        if (data_ == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        return WatermarkJsonModel(data = data_)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WatermarkJsonModel?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The output is always the single-key object, with the nested detail written by the
        // delegate adapter.
        writer.name("data")
        watermarkDetailAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WatermarkJsonModel)"
}
