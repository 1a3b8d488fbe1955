/*
 * Reads and writes WatermarkListData with Moshi as a flat JSON object of six keys, all required.
 * fromJson scans the object once, matching each name through the options table into a nullable
 * local. It throws unexpectedNull when a key holds JSON null, and missingProperty after the object
 * closes when a key never appeared; only then is the data class built. No parameter has a default,
 * so there is no mask or reflective constructor path. toJson writes the same six keys in the same
 * order.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkListDataJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkListData>() {
    /**
     * Indices 0 to 5 from selectName follow this order and must stay aligned with the branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("resId", "jsonName", "folderName", "thumbPath", "isPaoFu", "version")
    /**
     * intAdapter is shared by resId and isPaoFu, stringAdapter by jsonName, folderName, thumbPath
     * and version.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "resId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jsonName")

    override fun fromJson(reader: JsonReader): WatermarkListData {
        reader.beginObject()
        var resId: Int? = null
        var jsonName: String? = null
        var folderName: String? = null
        var thumbPath: String? = null
        var isPaoFu: Int? = null
        var version: String? = null
        // Keys may arrive in any order, and a repeated key overwrites the value read earlier.
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped together with their value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    resId = intAdapter.fromJson(reader)
                    if (resId == null) {
                        throw Util.unexpectedNull("resId", "resId", reader)
                    }
                }

                1 -> {
                    jsonName = stringAdapter.fromJson(reader)
                    if (jsonName == null) {
                        throw Util.unexpectedNull(
                            "jsonName", "jsonName", reader
                        )
                    }
                }

                2 -> {
                    folderName = stringAdapter.fromJson(reader)
                    if (folderName == null) {
                        throw Util.unexpectedNull(
                            "folderName", "folderName", reader
                        )
                    }
                }

                3 -> {
                    thumbPath = stringAdapter.fromJson(reader)
                    if (thumbPath == null) {
                        throw Util.unexpectedNull("thumbPath", "thumbPath", reader)
                    }
                }

                4 -> {
                    isPaoFu = intAdapter.fromJson(reader)
                    if (isPaoFu == null) {
                        throw Util.unexpectedNull("isPaoFu", "isPaoFu", reader)
                    }
                }

                5 -> {
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Presence is checked in declaration order, so when several keys are missing the error
        // names the first one, for example resId before version.
        if (resId == null) {
            throw Util.missingProperty("resId", "resId", reader)
        }
        if (jsonName == null) {
            throw Util.missingProperty("jsonName", "jsonName", reader)
        }
        if (folderName == null) {
            throw Util.missingProperty("folderName", "folderName", reader)
        }
        if (thumbPath == null) {
            throw Util.missingProperty("thumbPath", "thumbPath", reader)
        }
        if (isPaoFu == null) {
            throw Util.missingProperty("isPaoFu", "isPaoFu", reader)
        }
        if (version == null) {
            throw Util.missingProperty("version", "version", reader)
        }
        // Each local is smart-cast to non-null by the checks above.
        return WatermarkListData(
            resId = resId,
            jsonName = jsonName,
            folderName = folderName,
            thumbPath = thumbPath,
            isPaoFu = isPaoFu,
            version = version
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WatermarkListData?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are always written, so a value serialized here passes every presence check
        // in fromJson.
        writer.beginObject()
        writer.name("resId")
        intAdapter.toJson(writer, value_.resId)
        writer.name("jsonName")
        stringAdapter.toJson(writer, value_.jsonName)
        writer.name("folderName")
        stringAdapter.toJson(writer, value_.folderName)
        writer.name("thumbPath")
        stringAdapter.toJson(writer, value_.thumbPath)
        writer.name("isPaoFu")
        intAdapter.toJson(writer, value_.isPaoFu)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WatermarkListData)"
}
