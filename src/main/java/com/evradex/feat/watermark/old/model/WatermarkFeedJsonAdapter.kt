/*
 * Adapts the field-less WatermarkFeed. fromJson consumes one JSON object, skipping every key and
 * its value, and returns a new instance; toJson writes an empty object for any non-null value.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WatermarkFeedJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkFeed>() {
    /**
     * With no names here, selectName returns -1 for every key, so the single branch skips them
     * all.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): WatermarkFeed {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WatermarkFeed()
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WatermarkFeed?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WatermarkFeed)"
}
