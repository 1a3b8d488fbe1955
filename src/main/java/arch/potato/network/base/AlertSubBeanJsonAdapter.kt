/*
 * Moshi adapter for AlertSubBean, whose three properties are all required strings, read and
 * written with one shared String adapter. Reading collects values by name index and skips unknown
 * names. A JSON null is rejected at once, and a missing name is rejected after the object closes.
 * Writing emits title, desc and icon in that order.
 */
package arch.potato.network.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AlertSubBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlertSubBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "desc", "icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): AlertSubBean {
    var title: String? = null
    var desc: String? = null
    var icon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the options table: 0 is title, 1 is desc, 2 is icon.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc",
            reader)
        2 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"title":"a","desc":"b"} reaches this point with icon still null, so it throws
    // missingProperty for icon.
    return AlertSubBean(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlertSubBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("AlertSubBean").append(')')
  }
}
