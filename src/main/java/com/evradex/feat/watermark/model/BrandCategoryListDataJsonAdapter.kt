/*
 * Reads and writes BrandCategoryListData, the object whose only required key is "data". The nested
 * list is handed to a list adapter for BrandCategoryData, so each element goes through that type's
 * own adapter and its rules. Example: {"data":[],"page":2} yields an empty list and skips "page".
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BrandCategoryListDataJsonAdapter(moshi: Moshi) : JsonAdapter<BrandCategoryListData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val listOfBrandCategoryDataAdapter: JsonAdapter<List<BrandCategoryData>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BrandCategoryData::class.java),
            emptySet(),
            "data"
        )

    override fun fromJson(reader: JsonReader): BrandCategoryListData {
        var data: List<BrandCategoryData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here fails with JsonDataException. "data_" is the property name
                    // used in the message, and "data" is the JSON name.
                    data = listOfBrandCategoryDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_",
                        "data",
                        reader
                    )
                }

                -1 -> {
                    // Unknown keys are skipped, so extra fields from the server do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return BrandCategoryListData(
            if (data != null) {
                data
            } else {
                // If the "data" key is missing, parsing fails instead of giving an empty list.
                throw Util.missingProperty("data_", "data", reader)
            }
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrandCategoryListData?) {
        // A null value cannot be written unless the adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfBrandCategoryDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BrandCategoryListData)"
    }
}
