/*
 * Reads and writes WatermarkSectionItem as a JSON object with Moshi. fromJson skips unknown names,
 * rejects JSON nulls and requires name, while isStick defaults to 0. Bit 1 of mask0 is cleared
 * only when isStick is read. Its presence decides between the plain constructor and a defaults
 * constructor that is found by reflection, cached, and given the mask.
 */
package com.evradex.feat.watermark.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkSectionItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WatermarkSectionItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "isStick")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "isStick")

  @Volatile
  private var constructorRef: Constructor<WatermarkSectionItem>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("WatermarkSectionItem").append(')') }

  override fun fromJson(reader: JsonReader): WatermarkSectionItem {
    var name: String? = null
    var isStick = 0
    // -1 sets every bit. Bit 1 stands for isStick, the second constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          isStick = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isStick", "isStick",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with 0x2 cleared, so this holds only when isStick appeared. For example,
    // {"name":"a"} leaves mask0 at -1 and takes the other branch.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WatermarkSectionItem(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        isStick = isStick
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          WatermarkSectionItem::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With bit 1 still set, the constructor ignores the passed isStick and uses its default 0.
      // The final null fills the marker parameter.
      return localConstructor.newInstance(
          /* p0 = */ name ?: throw Util.missingProperty("name", "name", reader),
          /* p1 = */ isStick,
          /* p2 = */ mask0,
          /* p3 = */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WatermarkSectionItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both fields are always written, so isStick appears as 0 even when it was defaulted. The
    // checked flag is never written.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("isStick")
    intAdapter.toJson(writer, value_.isStick)
    writer.endObject()
  }
}
