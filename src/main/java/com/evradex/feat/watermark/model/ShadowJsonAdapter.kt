/*
 * Converts Shadow to and from a JSON object with Moshi. Reading walks the object once, matching
 * each name against a prebuilt options table and keeping values in local nullables. Shadow is
 * built only after the object closes, so absent properties are detected at that point. Writing
 * always emits all five names in the same fixed order.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShadowJsonAdapter(moshi: Moshi) : JsonAdapter<Shadow>() {
  private val options: JsonReader.Options = JsonReader.Options.of("opacity",
      "shadowColor", "shadowOffsetX", "shadowOffsetY", "shadowRadius")

  /**
   * One Float adapter is shared by opacity and the three other float properties rather than one
   * adapter each.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "opacity")

  private val watermarkColorAdapter: JsonAdapter<WatermarkColor> =
      moshi.adapter(WatermarkColor::class.java, emptySet(), "shadowColor")

  override fun fromJson(reader: JsonReader): Shadow {
    var opacity: Float? = null
    var shadowColor: WatermarkColor? = null
    var shadowOffsetX: Float? = null
    var shadowOffsetY: Float? = null
    var shadowRadius: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched name's index in options, so these branch numbers must
      // follow the order given to Options.of; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null throws immediately, unlike an absent key, which is caught only at
        // construction.
        0 -> opacity = floatAdapter.fromJson(reader) ?: throw unexpectedNull("opacity",
            "opacity", reader)
        1 -> shadowColor = watermarkColorAdapter.fromJson(reader) ?: throw unexpectedNull("shadowColor", "shadowColor", reader)
        2 -> shadowOffsetX = floatAdapter.fromJson(reader) ?: throw unexpectedNull("shadowOffsetX", "shadowOffsetX", reader)
        3 -> shadowOffsetY = floatAdapter.fromJson(reader) ?: throw unexpectedNull("shadowOffsetY", "shadowOffsetY", reader)
        4 -> shadowRadius = floatAdapter.fromJson(reader) ?: throw unexpectedNull("shadowRadius", "shadowRadius", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent properties are checked in constructor order, so if shadowColor and shadowRadius are
    // both absent, the shadowColor error is raised.
    return Shadow(opacity ?: throw missingProperty("opacity", "opacity", reader), shadowColor ?: throw
    missingProperty("shadowColor", "shadowColor", reader), shadowOffsetX ?:
    throw missingProperty("shadowOffsetX", "shadowOffsetX", reader), shadowOffsetY ?:
    throw missingProperty("shadowOffsetY", "shadowOffsetY", reader), shadowRadius ?:
    throw missingProperty("shadowRadius", "shadowRadius", reader))
  }

  override fun toJson(writer: JsonWriter, value: Shadow?) {
    // Null is rejected rather than written as JSON null; callers needing nulls must use a nullSafe
    // wrapper.
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("opacity")
    floatAdapter.toJson(writer, value.opacity)
    writer.name("shadowColor")
    watermarkColorAdapter.toJson(writer, value.shadowColor)
    writer.name("shadowOffsetX")
    floatAdapter.toJson(writer, value.shadowOffsetX)
    writer.name("shadowOffsetY")
    floatAdapter.toJson(writer, value.shadowOffsetY)
    writer.name("shadowRadius")
    floatAdapter.toJson(writer, value.shadowRadius)
    writer.endObject()
  }

  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Shadow").append(')')
  }
}
