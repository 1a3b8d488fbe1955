/*
 * Reads and writes LocationListBean as a JSON object holding one required "list" array. Each
 * element is handed to whatever adapter Moshi supplies for LocationPoiBean. Unknown keys are
 * skipped, and the wrapper is built only after the object closes.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationListBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Because the parameterized List<LocationPoiBean> type is requested, Moshi returns a collection
   * adapter that passes each array element to the element adapter.
   */
  private val listOfLocationPoiBeanAdapter: JsonAdapter<List<LocationPoiBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      LocationPoiBean::class.java), emptySet(), "list")

  override fun fromJson(reader: JsonReader): LocationListBean {
    reader.beginObject()
    var list: List<LocationPoiBean>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null array fails here, while an empty array is accepted and yields an empty
        // list.
        0 -> list = listOfLocationPoiBeanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("list", "list", reader)
      }
    }
    reader.endObject()
    return LocationListBean(
      list = list ?: throw Util.missingProperty("list", "list", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationListBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfLocationPoiBeanAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(LocationListBean)") }
}
