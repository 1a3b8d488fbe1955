/*
 * Moshi adapter that reads and writes WatermarkCategory as a JSON object. fromJson skips unknown
 * keys and requires type and title. For dot and watermarks it tracks in a bit mask whether each
 * was seen. When both were seen it calls the constructor directly; otherwise it calls Kotlin's
 * defaults constructor by reflection, which is looked up once and kept in constructorRef. toJson
 * writes all four properties under the keys fromJson accepts, including shuiYings for watermarks.
 */
package com.evradex.feat.watermark.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WatermarkCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WatermarkCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "dot",
      "shuiYings")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "dot")

  private val nullableListOfWatermarkListDataAdapter: JsonAdapter<List<WatermarkListData>?> =
      moshi.adapter<List<WatermarkListData>?>(Types.newParameterizedType(List::class.java,
      WatermarkListData::class.java), emptySet(), "watermarks")

  @Volatile
  private var constructorRef: Constructor<WatermarkCategory>? = null

  override fun fromJson(reader: JsonReader): WatermarkCategory {
    var type: Int? = null
    var title: String? = null
    var dot: Boolean = false
    // Bit 2 stands for dot and bit 3 for watermarks, matching their constructor positions; a set
    // bit tells the defaults constructor to use that parameter's default.
    var mask0: Int = -1
    var watermarks: List<WatermarkListData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a required field throws here at once, while an absent key throws only
          // after the object ends. A repeated key overwrites the earlier value.
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          dot = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dot", "dot",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A JSON null clears the bit too, so the result keeps null even though the property also
          // defaults to null.
          watermarks = nullableListOfWatermarkListDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with bits 2 and 3 cleared. Example: {"type":1,"title":"a"} leaves mask0 at
    // -1, so the reflective path runs and dot becomes false.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WatermarkCategory(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        dot = dot,
        watermarks = watermarks
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (unless we've cached it)
      val localConstructor: Constructor<WatermarkCategory> = this.constructorRef ?:
          WatermarkCategory::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask and a null marker follow the four properties, as the signature looked up above
      // requires.
      return localConstructor.newInstance(
      type ?: throw Util.missingProperty("type", "type", reader),
      title ?: throw Util.missingProperty("title", "title", reader),
      dot,
      watermarks,
      mask0,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WatermarkCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("dot")
    booleanAdapter.toJson(writer, value_.dot)
    writer.name("shuiYings")
    nullableListOfWatermarkListDataAdapter.toJson(writer, value_.watermarks)
    writer.endObject()
  }

  /**
   * 39 is the exact length of GeneratedJsonAdapter(WatermarkCategory): 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WatermarkCategory").append(')') }
}
