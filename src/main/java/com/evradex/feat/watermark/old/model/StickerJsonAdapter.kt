/*
 * Converts Sticker objects to and from JSON objects with the keys resId, path, thumbPath, isPaoFu,
 * bgColor and folder. fromJson requires the first five keys and rejects null values for them. It
 * builds the Sticker from those five and then assigns folder as a property, but only if its key
 * appeared. bgColor is read and written by a WatermarkColor adapter obtained from Moshi. toJson
 * always writes all six keys, and folder may be null.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class StickerJsonAdapter(moshi: Moshi) : JsonAdapter<Sticker>() {
    /**
     * The order of these names fixes the indices 0 to 5 that the when branches in fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resId", "path", "thumbPath",
            "isPaoFu", "bgColor", "folder")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "resId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "path")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isPaoFu")

    private val watermarkColorAdapter: JsonAdapter<WatermarkColor> =
            moshi.adapter<WatermarkColor>(WatermarkColor::class.java, emptySet(), "bgColor")

    /**
     * folder is the only property whose JSON null is accepted, so it gets a nullable adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "folder")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Sticker").append(')')
    }

    override fun fromJson(reader: JsonReader): Sticker {
        var resId: Int? = null
        var path: String? = null
        var thumbPath: String? = null
        // isPaoFu is held as a nullable Boolean so that a missing key stays null and can be
        // detected after the loop.
        var isPaoFu: Boolean? = null
        var bgColor: WatermarkColor? = null
        // folderSet tells an absent key apart from an explicit null. {"folder":null} sets folder
        // to null, while leaving the key out keeps whatever value Sticker gives folder at
        // construction.
        var folderSet = false
        var folder: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    resId = intAdapter.fromJson(reader) ?: throw unexpectedNull("resId", "resId",
                            reader)
                }
                1 -> {
                    path = stringAdapter.fromJson(reader) ?: throw unexpectedNull("path", "path",
                            reader)
                }
                2 -> {
                    thumbPath = stringAdapter.fromJson(reader) ?: throw unexpectedNull("thumbPath",
                            "thumbPath", reader)
                }
                3 -> {
                    isPaoFu = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isPaoFu",
                            "isPaoFu", reader)
                }
                4 -> {
                    bgColor = watermarkColorAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "bgColor", "bgColor", reader)
                }
                5 -> {
                    // An explicit JSON null is stored here rather than rejected.
                    folder = nullableStringAdapter.fromJson(reader)
                    folderSet = true
                }
            }
        }
        reader.endObject()
        // Required properties are checked only after the whole object has been read. folder is not
        // a constructor argument here, so it is applied in apply after the object exists.
        return Sticker(
                resId = resId ?: throw missingProperty("resId", "resId", reader),
                path = path ?: throw missingProperty("path", "path", reader),
                thumbPath = thumbPath ?: throw missingProperty("thumbPath", "thumbPath", reader),
                isPaoFu = isPaoFu ?: throw missingProperty("isPaoFu", "isPaoFu", reader),
                bgColor = bgColor ?: throw missingProperty("bgColor", "bgColor", reader)
        ).apply {
            if (folderSet) {
                this.folder = folder
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Sticker?) {
        if (value_ == null) {
            // Null input is rejected. Callers that need to write null must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resId")
        intAdapter.toJson(writer, value_.resId)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("thumbPath")
        stringAdapter.toJson(writer, value_.thumbPath)
        writer.name("isPaoFu")
        booleanAdapter.toJson(writer, value_.isPaoFu)
        writer.name("bgColor")
        watermarkColorAdapter.toJson(writer, value_.bgColor)
        writer.name("folder")
        // When folder is null, whether the key appears in the output depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.folder)
        writer.endObject()
    }
}
