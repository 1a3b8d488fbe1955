/*
 * Reads and writes LocationPoiBean as a JSON object with eight fields, using one Moshi adapter per
 * field type. fromJson keeps a nullable local for each field while it scans keys and skips unknown
 * ones. Only after the object closes does it check that every required field arrived, and then it
 * builds the bean. toJson writes all eight fields in a fixed order. The nested address is
 * delegated to the AddressStructBean adapter, so that adapter's rules apply inside it.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationPoiBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationPoiBean>() {
  /**
   * Positions in this list are the branch numbers in fromJson: id is 0 and isAvailable is 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name", "address", "type", "typeCode", "distance", "location", "isAvailable")

  /**
   * There are separate nullable and non-null String adapters because only id accepts a JSON null,
   * which this adapter returns as null instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val addressStructBeanAdapter: JsonAdapter<AddressStructBean> =
      moshi.adapter(AddressStructBean::class.java, emptySet(), "address")

  /**
   * The primitive boolean type is requested so that isAvailable maps to a plain JSON true or
   * false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isAvailable")

  override fun fromJson(reader: JsonReader): LocationPoiBean {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var address: AddressStructBean? = null
    var type: String? = null
    var typeCode: String? = null
    var distance: String? = null
    var location: String? = null
    var isAvailable: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // id has no null check, so an explicit null and a missing key both leave it null.
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        2 -> address = addressStructBeanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("address", "address", reader)
        3 -> type = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("type", "type", reader)
        4 -> typeCode = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("typeCode", "typeCode", reader)
        5 -> distance = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("distance", "distance", reader)
        6 -> location = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("location", "location", reader)
        7 -> isAvailable = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isAvailable", "isAvailable", reader)
      }
    }
    reader.endObject()
    // Required fields are checked in declaration order, so the first missing one is the one
    // reported. For example, an object that lacks both type and distance fails on type.
    return LocationPoiBean(
      id = id,
      name = name ?: throw Util.missingProperty("name", "name", reader),
      address = address ?: throw Util.missingProperty("address", "address", reader),
      type = type ?: throw Util.missingProperty("type", "type", reader),
      typeCode = typeCode ?: throw Util.missingProperty("typeCode", "typeCode", reader),
      distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
      location = location ?: throw Util.missingProperty("location", "location", reader),
      isAvailable = isAvailable ?: throw Util.missingProperty("isAvailable", "isAvailable", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationPoiBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // A null id goes to the nullable adapter as a JSON null. Whether the "id" key then appears
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("address")
    addressStructBeanAdapter.toJson(writer, value_.address)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("typeCode")
    stringAdapter.toJson(writer, value_.typeCode)
    writer.name("distance")
    stringAdapter.toJson(writer, value_.distance)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("isAvailable")
    booleanAdapter.toJson(writer, value_.isAvailable)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(LocationPoiBean)") }
}
