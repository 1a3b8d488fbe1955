/*
 * Reads and writes WeatherCondition as a JSON object with an integer "code" and a string "text",
 * both required. Keys are matched against a fixed option list and unknown ones are skipped. The
 * object is built only after it closes, and writing emits code and then text.
 */
package com.evradex.watermark.lbs.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WeatherConditionJsonAdapter(moshi: Moshi) : JsonAdapter<WeatherCondition>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "text")

  /**
   * Requesting the primitive int type gives Moshi's int adapter, which fails on a number that has
   * a fractional part, such as 3.5, or that does not fit in an Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

  override fun fromJson(reader: JsonReader): WeatherCondition {
    reader.beginObject()
    var code: Int? = null
    var text: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> code = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("code", "code", reader)
        1 -> text = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("text", "text", reader)
      }
    }
    reader.endObject()
    // A missing code or text fails here. There is no default, so zero is never substituted for an
    // absent code.
    return WeatherCondition(
      code = code ?: throw Util.missingProperty("code", "code", reader),
      text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WeatherCondition?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(WeatherCondition)") }
}
