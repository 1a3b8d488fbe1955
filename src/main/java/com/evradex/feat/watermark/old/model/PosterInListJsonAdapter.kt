/*
 * Converts PosterInList values to and from JSON objects with Moshi. The constructor gets one
 * String adapter and one Int adapter from the given Moshi, and both directions reuse them for
 * every field. fromJson reads the object's keys once, keeping each recognised value in a local
 * nullable, and then checks that all six fields were present before building the result. toJson
 * writes all six keys in a fixed order, so its output can be read back by fromJson.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PosterInListJsonAdapter(moshi: Moshi) : JsonAdapter<PosterInList>() {
    /**
     * Key order sets the index selectName returns, from 0 for resId to 5 for thumbHeight, and the
     * when branches in fromJson depend on it.
     */
    private val options = JsonReader.Options.of("resId", "type", "haiBaoJsonName", "thumbPath", "thumbWidth", "thumbHeight")

    private val stringAdapter: JsonAdapter<String>

    private val intAdapter: JsonAdapter<Int>

    init {
        val emptySet: Set<Annotation> = emptySet()
        // The name argument only labels errors. stringAdapter serves the three String fields, and
        // intAdapter serves the three Int fields.
        this.stringAdapter = moshi.adapter(String::class.java, emptySet, "resId")
        this.intAdapter = moshi.adapter(Int::class.java, emptySet, "type")
    }

    override fun fromJson(
        reader: JsonReader,
    ): PosterInList {
        reader.beginObject()
        var resId: String? = null
        var type: Int? = null
        var haiBaoJsonName: String? = null
        var thumbPath: String? = null
        var thumbWidth: Int? = null
        var thumbHeight: Int? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null throws here at once, so a null value and an absent key raise
                    // different errors.
                    resId = this.stringAdapter.fromJson(reader)
                    if (resId == null) {
                        throw Util.unexpectedNull("resId", "resId", reader)
                    }
                }

                1 -> {
                    type = this.intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                2 -> {
                    haiBaoJsonName = this.stringAdapter.fromJson(reader)
                    if (haiBaoJsonName == null) {
                        throw Util.unexpectedNull("haiBaoJsonName", "haiBaoJsonName", reader)
                    }
                }

                3 -> {
                    thumbPath = this.stringAdapter.fromJson(reader)
                    if (thumbPath == null) {
                        throw Util.unexpectedNull("thumbPath", "thumbPath", reader)
                    }
                }

                4 -> {
                    thumbWidth = this.intAdapter.fromJson(reader)
                    if (thumbWidth == null) {
                        throw Util.unexpectedNull("thumbWidth", "thumbWidth", reader)
                    }
                }

                5 -> {
                    thumbHeight = this.intAdapter.fromJson(reader)
                    if (thumbHeight == null) {
                        throw Util.unexpectedNull("thumbHeight", "thumbHeight", reader)
                    }
                }

                -1 -> {
                    // An unknown key is dropped together with its whole value, including any
                    // nested objects or arrays, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject, once the whole object has been read. For
        // example, {"resId":"a"} passes this check and then fails on type.
        if (resId == null) {
            throw Util.missingProperty("resId", "resId", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (haiBaoJsonName == null) {
            throw Util.missingProperty("haiBaoJsonName", "haiBaoJsonName", reader)
        }
        if (thumbPath == null) {
            throw Util.missingProperty("thumbPath", "thumbPath", reader)
        }
        if (thumbWidth == null) {
            throw Util.missingProperty("thumbWidth", "thumbWidth", reader)
        }
        if (thumbHeight == null) {
            throw Util.missingProperty("thumbHeight", "thumbHeight", reader)
        }
        return PosterInList(
            resId = resId,
            type = type,
            haiBaoJsonName = haiBaoJsonName,
            thumbPath = thumbPath,
            thumbWidth = thumbWidth,
            thumbHeight = thumbHeight
        )
    }

    override fun toJson(
        writer: JsonWriter,
        posterInList: PosterInList?,
    ) {
        if (posterInList == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and every field is always
        // written.
        writer.beginObject()
        writer.name("resId")
        this.stringAdapter.toJson(writer, posterInList.resId)
        writer.name("type")
        this.intAdapter.toJson(writer, posterInList.type)
        writer.name("haiBaoJsonName")
        this.stringAdapter.toJson(writer, posterInList.haiBaoJsonName)
        writer.name("thumbPath")
        this.stringAdapter.toJson(writer, posterInList.thumbPath)
        writer.name("thumbWidth")
        this.intAdapter.toJson(writer, posterInList.thumbWidth)
        writer.name("thumbHeight")
        this.intAdapter.toJson(writer, posterInList.thumbHeight)
        writer.endObject()
    }

    /**
     * The capacity of 34 equals the length of the text built here,
     * GeneratedJsonAdapter(PosterInList).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PosterInList").append(')')
    }
}
