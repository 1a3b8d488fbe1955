/*
 * Reads and writes Shine as a JSON object with borderColor and borderWidth. Reading collects both
 * values into local nullables, skipping unknown names, then builds Shine after the object closes.
 * Although it is typed as nullable, reading never returns null: it returns a Shine or throws.
 * Writing refuses a null Shine.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShineJsonAdapter(moshi: Moshi) : JsonAdapter<Shine?>() {
  private val options: JsonReader.Options = JsonReader.Options.of("borderColor", "borderWidth")

  private val watermarkColorAdapter: JsonAdapter<WatermarkColor?> =
      moshi.adapter(WatermarkColor::class.java, emptySet<Annotation>(), "borderColor")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaPrimitiveType, emptySet<Annotation>(), "borderWidth")

  override fun fromJson(reader: JsonReader): Shine? {
    var borderColor: WatermarkColor? = null
    var borderWidth: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> borderColor = watermarkColorAdapter.fromJson(reader) ?: throw unexpectedNull("borderColor", "borderColor", reader)
        // Key order in options fixes these indices: 0 is borderColor and 1 is borderWidth. A JSON
        // null throws here, and a duplicate key keeps its last value.
        1 -> borderWidth = intAdapter.fromJson(reader) ?: throw unexpectedNull("borderWidth", "borderWidth", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For an object holding only borderColor, borderWidth is still null here and this throws a
    // missing-property error.
    return Shine(borderColor = borderColor ?: throw missingProperty("borderColor", "borderColor", reader), borderWidth =
        borderWidth ?: throw missingProperty("borderWidth", "borderWidth", reader))
  }

  override fun toJson(writer: JsonWriter, value: Shine?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("borderColor")
    watermarkColorAdapter.toJson(writer, value.borderColor)
    writer.name("borderWidth")
    intAdapter.toJson(writer, value.borderWidth)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
    append("GeneratedJsonAdapter(").append("Shine").append(')')
  }
}
