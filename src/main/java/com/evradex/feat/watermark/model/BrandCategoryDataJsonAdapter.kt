/*
 * Converts BrandCategoryData to and from JSON with Moshi. It uses one delegate adapter per
 * property, all built once from the Moshi instance given to the constructor. fromJson first
 * collects each property into a nullable local and then builds the object, so a field that is
 * missing and a field that is null both fail. toJson writes the three properties in a fixed order.
 * Example: {"type":1,"title":"Cars","logos":[],"x":0} yields type 1, title "Cars" and an empty
 * logo list, and "x" is ignored.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BrandCategoryDataJsonAdapter(moshi: Moshi) : JsonAdapter<BrandCategoryData>() {
    /**
     * The position of each name here is the index that selectName returns, so 0, 1 and 2 in
     * fromJson must stay in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "logos")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "type"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "title"
    )
    /**
     * The element type is built with Types because List<BrandLogo> loses its type argument at
     * runtime.
     */
    private val listOfBrandLogoAdapter: JsonAdapter<List<BrandLogo>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BrandLogo::class.java),
        emptySet(),
        "logos"
    )

    override fun fromJson(reader: JsonReader): BrandCategoryData {
        var type: Int? = null
        var title: String? = null
        var logos: List<BrandLogo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for any known field throws JsonDataException at once through
            // Util.unexpectedNull. If a name appears twice, the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type", reader
                    )
                }

                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                }

                2 -> {
                    logos = listOfBrandLogoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "logos",
                        "logos",
                        reader
                    )
                }

                -1 -> {
                    // A name not in options gives -1, and its name and value are both consumed so
                    // the loop can move on to the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every property is required, so an object with no "type", for example, fails with
        // Util.missingProperty instead of using a default.
        return BrandCategoryData(
            if (type != null) {
                type
            } else {
                throw Util.missingProperty("type", "type", reader)
            },
            if (title != null) {
                title
            } else {
                throw Util.missingProperty("title", "title", reader)
            },
            if (logos != null) {
                logos
            } else {
                throw Util.missingProperty("logos", "logos", reader)
            }
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrandCategoryData?) {
        // The adapter cannot write a null category; wrap it with nullSafe() to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("logos")
        listOfBrandLogoAdapter.toJson(writer, value_.logos)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BrandCategoryData)"
    }
}
