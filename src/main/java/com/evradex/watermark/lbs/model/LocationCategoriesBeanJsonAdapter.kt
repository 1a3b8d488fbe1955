/*
 * Reads and writes LocationCategoriesBean's single list field with Moshi. Each element is handled
 * by the List<LocationCategory> adapter taken from the Moshi instance. The list is required: {}
 * throws missingProperty and {"list":null} throws unexpectedNull. {"list":[],"x":1} gives an empty
 * list, and x is skipped.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationCategoriesBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationCategoriesBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * This is built from a parameterized type so that Moshi resolves the element type. Each category
   * is then decoded by the adapter Moshi holds for LocationCategory.
   */
  private val listOfLocationCategoryAdapter: JsonAdapter<List<LocationCategory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationCategory::class.java),
      emptySet(), "list")

  override fun toString(): String = "GeneratedJsonAdapter(LocationCategoriesBean)"

  override fun fromJson(reader: JsonReader): LocationCategoriesBean {
    var list: List<LocationCategory>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> list = listOfLocationCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "list", "list", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LocationCategoriesBean(
      list = list ?: throw Util.missingProperty("list", "list", reader)
    )
  }

  /**
   * A null bean throws instead of writing null. Wrap the adapter with nullSafe to allow null.
   */
  override fun toJson(writer: JsonWriter, `value`: LocationCategoriesBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfLocationCategoryAdapter.toJson(writer, value.list)
    writer.endObject()
  }
}
