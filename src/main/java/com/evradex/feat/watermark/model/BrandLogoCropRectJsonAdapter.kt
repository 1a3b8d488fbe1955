/*
 * Moshi adapter that writes a BrandLogoCropRect as a JSON object with four float fields and reads
 * it back. Reading tolerates unknown keys but requires every edge.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class BrandLogoCropRectJsonAdapter(moshi: Moshi) : JsonAdapter<BrandLogoCropRect>() {

  /**
   * The index order here drives the 0–3 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("left", "top", "right", "bottom")

  /**
   * One adapter for the primitive float type, shared by all four edges.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
    Float::class.javaPrimitiveType,
    emptySet(),
    "left"
  )

  /**
   * A null value throws instead of being written as JSON null, so callers that need nulls wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: BrandLogoCropRect?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("left")
    floatAdapter.toJson(writer, value_.left)
    writer.name("top")
    floatAdapter.toJson(writer, value_.top)
    writer.name("right")
    floatAdapter.toJson(writer, value_.right)
    writer.name("bottom")
    floatAdapter.toJson(writer, value_.bottom)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): BrandLogoCropRect {
    reader.beginObject()
    var left: Float? = null
    var top: Float? = null
    var right: Float? = null
    var bottom: Float? = null
    while (reader.hasNext()) {
      // Names absent from options give -1, and both the name and its value are skipped, so extra
      // keys in stored JSON are ignored.
      when (reader.selectName(options)) {
        // An explicit JSON null for an edge throws rather than leaving the edge unset.
        0 -> left = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left",
            reader)
        1 -> top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top",
            reader)
        2 -> right = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right",
            reader)
        3 -> bottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom",
            "bottom", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any edge still null here never appeared in the object, so construction fails with a
    // missing-property error that names it.
    return BrandLogoCropRect(
        left = left ?: throw Util.missingProperty("left", "left", reader),
        top = top ?: throw Util.missingProperty("top", "top", reader),
        right = right ?: throw Util.missingProperty("right", "right", reader),
        bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(BrandLogoCropRect)"
}
