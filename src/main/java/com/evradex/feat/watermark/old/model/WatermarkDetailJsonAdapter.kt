/*
 * Reads and writes WatermarkDetail as a JSON object with Moshi, handing each field to an adapter
 * fetched from the Moshi instance at construction. fromJson walks the object once and routes each
 * key through the options table into a local. It rejects explicit nulls for required fields, then
 * checks after the object closes that every required field appeared. A bit mask records which of
 * the two defaulted int fields were seen, and picks between the plain constructor and a cached
 * default-argument constructor. toJson writes all ten fields under the same names.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WatermarkDetailJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkDetail>() {
    @Volatile
    private var constructorRef: Constructor<WatermarkDetail>? = null

    /**
     * selectName returns a name's index in this list, so this order must match the numbered
     * branches in fromJson; moving a name would route its value into the wrong variable.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "resId", "version", "isFullScreen", "fullScreenCount", "type", "name", "thumbPath", "canvas", "imagePieces",
        "textPieces"
    )

    /**
     * This one int adapter serves resId, isFullScreen, fullScreenCount and type, and the string
     * adapter below serves version, name and thumbPath.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "resId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "version")
    private val watermarkCanvasAdapter: JsonAdapter<WatermarkCanvas> =
        moshi.adapter(WatermarkCanvas::class.java, emptySet(), "canvas")
    /**
     * The list adapters are typed nullable and their results are stored unchecked, so imagePieces
     * and textPieces may be absent or null.
     */
    private val nullableListOfImageElementAdapter: JsonAdapter<List<ImageElement>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ImageElement::class.java),
            emptySet(),
            "imagePieces"
        )
    private val nullableListOfTextElementAdapter: JsonAdapter<List<TextElement>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TextElement::class.java), emptySet(), "textPieces")

    override fun fromJson(reader: JsonReader): WatermarkDetail {
        reader.beginObject()
        var resId: Int? = null
        var version: String? = null
        // The two zeros are only placeholders. When a key is absent its mask bit stays set, and
        // the constructor call below then uses the class's own default instead.
        var isFullScreen: Int? = 0
        var fullScreenCount: Int? = 0
        var type: Int? = null
        var name: String? = null
        var thumbPath: String? = null
        var canvas: WatermarkCanvas? = null
        var imagePieces: List<ImageElement>? = null
        var textPieces: List<TextElement>? = null
        // A cleared bit marks a defaulted constructor parameter that was read from the JSON
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their value, so extra JSON fields
            // are tolerated.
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
                    version = stringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }

                2 -> {
                    isFullScreen = intAdapter.fromJson(reader)
                    if (isFullScreen == null) {
                        throw Util.unexpectedNull(
                            "isFullScreen", "isFullScreen", reader
                        )
                    }
                    // Bit 2 matches isFullScreen's place as the third constructor parameter;
                    // clearing it makes the default-argument constructor take the read value.
                    mask = mask and 4.inv()
                }

                3 -> {
                    fullScreenCount = intAdapter.fromJson(reader)
                    if (fullScreenCount == null) {
                        throw Util.unexpectedNull(
                            "fullScreenCount", "fullScreenCount", reader
                        )
                    }
                    // Bit 3 likewise marks fullScreenCount, the fourth parameter, as supplied.
                    mask = mask and 8.inv()
                }

                4 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                5 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                6 -> {
                    thumbPath = stringAdapter.fromJson(reader)
                    if (thumbPath == null) {
                        throw Util.unexpectedNull(
                            "thumbPath", "thumbPath", reader
                        )
                    }
                }

                7 -> {
                    canvas = watermarkCanvasAdapter.fromJson(reader)
                    if (canvas == null) {
                        throw Util.unexpectedNull("canvas", "canvas", reader)
                    }
                }

                // An explicit JSON null leaves the list null, the same as an absent key.
                8 -> imagePieces = nullableListOfImageElementAdapter.fromJson(reader)
                9 -> textPieces = nullableListOfTextElementAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()
        // These run after endObject and throw missingProperty for required keys that never
        // appeared; an explicit null was already rejected in the loop with unexpectedNull.
        if (resId == null) {
            throw Util.missingProperty("resId", "resId", reader)
        }
        if (version == null) {
            throw Util.missingProperty("version", "version", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (thumbPath == null) {
            throw Util.missingProperty("thumbPath", "thumbPath", reader)
        }
        if (canvas == null) {
            throw Util.missingProperty("canvas", "canvas", reader)
        }
        // -1 with bits 2 and 3 cleared is -13, so this branch runs only when both defaulted fields
        // were read, which is also why the casts hold. Example: if only isFullScreen appeared,
        // mask is -5 and the reflective path below runs.
        if (mask == -13) {
            return WatermarkDetail(
                resId = resId,
                version = version,
                isFullScreen = isFullScreen as Int,
                fullScreenCount = fullScreenCount as Int,
                type = type,
                name = name,
                thumbPath = thumbPath,
                canvas = canvas,
                imagePieces = imagePieces,
                textPieces = textPieces
            )
        }
        // Some defaulted parameters were absent: go through the synthetic default-argument constructor
        val constructor: Constructor<WatermarkDetail> = this.constructorRef
            ?: WatermarkDetail::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                WatermarkCanvas::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow constructor order, then the mask, whose still-set bits select defaults,
        // then null for the marker parameter. The placeholder 0 passed for a missing field is
        // ignored.
        return constructor.newInstance(
            resId,
            version,
            isFullScreen,
            fullScreenCount,
            type,
            name,
            thumbPath,
            canvas,
            imagePieces,
            textPieces,
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WatermarkDetail?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the options order and under the same names, so this output reads
        // back through fromJson.
        writer.beginObject()
        writer.name("resId")
        intAdapter.toJson(writer, value_.resId)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("isFullScreen")
        intAdapter.toJson(writer, value_.isFullScreen)
        writer.name("fullScreenCount")
        intAdapter.toJson(writer, value_.fullScreenCount)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("thumbPath")
        stringAdapter.toJson(writer, value_.thumbPath)
        writer.name("canvas")
        watermarkCanvasAdapter.toJson(writer, value_.canvas)
        writer.name("imagePieces")
        nullableListOfImageElementAdapter.toJson(writer, value_.imagePieces)
        writer.name("textPieces")
        nullableListOfTextElementAdapter.toJson(writer, value_.textPieces)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WatermarkDetail)"
}
