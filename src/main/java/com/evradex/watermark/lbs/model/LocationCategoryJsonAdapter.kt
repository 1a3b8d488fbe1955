/*
 * Converts LocationCategory to and from a JSON object with string fields "name" and "key" through
 * Moshi. Reading matches each key against a fixed option list, skips unknown keys, and holds
 * values in locals until the object closes, then builds the object. Writing emits both fields in a
 * fixed order.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<LocationCategory>() {
  /**
   * The index of each name here is the branch number in fromJson, so reordering this list means
   * changing the when cases to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "key")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): LocationCategory {
    reader.beginObject()
    var name: String? = null
    var key: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        1 -> key = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("key", "key", reader)
      }
    }
    reader.endObject()
    // A key that never appeared fails here with an error naming the field, and a repeated key
    // keeps its last value.
    return LocationCategory(
      name = name ?: throw Util.missingProperty("name", "name", reader),
      key = key ?: throw Util.missingProperty("key", "key", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(LocationCategory)") }
}
