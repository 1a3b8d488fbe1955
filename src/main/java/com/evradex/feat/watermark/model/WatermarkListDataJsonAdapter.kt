/*
 * Converts WatermarkListData to and from a JSON object with Moshi. fromJson reads names in any
 * order, skips unknown ones and rejects explicit nulls, while a bitmask records which of the two
 * defaulted size fields appeared. When both appeared, the ordinary constructor is called.
 * Otherwise the Kotlin defaults constructor is found by reflection, cached in constructorRef and
 * given the mask, so absent sizes fall back to 0. toJson always writes all eight fields.
 */
package com.evradex.feat.watermark.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WatermarkListDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WatermarkListData>() {
  /**
   * selectName returns a position in this list, so the order here fixes the case numbers used in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("syName", "resId",
      "folderName", "jsonName", "thumbPath", "thumbWidth", "thumbHeight", "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "syName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "resId")

  @Volatile
  private var constructorRef: Constructor<WatermarkListData>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WatermarkListData").append(')') }

  override fun fromJson(reader: JsonReader): WatermarkListData {
    var syName: String? = null
    var resId: Int? = null
    var folderName: String? = null
    var jsonName: String? = null
    var thumbPath: String? = null
    var thumbWidth: Int = 0
    var thumbHeight: Int = 0
    var version: String? = null
    // Every bit starts set. Bit 5 (thumbWidth) and bit 6 (thumbHeight) match those fields'
    // constructor positions and are cleared when the fields are read.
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
          // A JSON null for any field throws, because no property is nullable. Only absence is
          // handled, and that happens after the loop.
          syName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syName", "syName",
              reader)
        }
        1 -> {
          resId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resId", "resId",
              reader)
        }
        2 -> {
          folderName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folderName",
              "folderName", reader)
        }
        3 -> {
          jsonName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jsonName",
              "jsonName", reader)
        }
        4 -> {
          thumbPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbPath",
              "thumbPath", reader)
        }
        5 -> {
          thumbWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbWidth",
              "thumbWidth", reader)
          // 0xffffffdf is -1 with 0x20 cleared. Reading only thumbWidth, for example, leaves mask0
          // at 0xffffffdf.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          thumbHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbHeight",
              "thumbHeight", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is -1 with 0x20 and 0x40 cleared, so this holds only when both sizes were read.
    // Required fields still throw missingProperty if they are absent.
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WatermarkListData(
        syName = syName ?: throw Util.missingProperty("syName", "syName", reader),
        resId = resId ?: throw Util.missingProperty("resId", "resId", reader),
        folderName = folderName ?: throw Util.missingProperty("folderName", "folderName", reader),
        jsonName = jsonName ?: throw Util.missingProperty("jsonName", "jsonName", reader),
        thumbPath = thumbPath ?: throw Util.missingProperty("thumbPath", "thumbPath", reader),
        thumbWidth = thumbWidth,
        thumbHeight = thumbHeight,
        version = version ?: throw Util.missingProperty("version", "version", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          WatermarkListData::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also {
                  this.constructorRef = it
              }
      // A set mask bit tells the constructor to use that parameter's default. With only thumbWidth
      // read, mask0 is 0xffffffdf, so thumbHeight becomes its default 0 whatever value is passed.
      // The final null fills the marker parameter.
      return localConstructor.newInstance(
          /* p0 = */ syName ?: throw Util.missingProperty("syName", "syName", reader),
          /* p1 = */ resId ?: throw Util.missingProperty("resId", "resId", reader),
          /* p2 = */ folderName ?: throw Util.missingProperty("folderName", "folderName", reader),
          /* p3 = */ jsonName ?: throw Util.missingProperty("jsonName", "jsonName", reader),
          /* p4 = */ thumbPath ?: throw Util.missingProperty("thumbPath", "thumbPath", reader),
          /* p5 = */ thumbWidth,
          /* p6 = */ thumbHeight,
          /* p7 = */ version ?: throw Util.missingProperty("version", "version", reader),
          /* p8 = */ mask0,
          /* p9 = */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WatermarkListData?) {
    if (value_ == null) {
      // Null values are refused here. Wrapping the adapter with nullSafe() writes JSON null
      // instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The checked flag is not written, so selection is lost on a round trip.
    writer.beginObject()
    writer.name("syName")
    stringAdapter.toJson(writer, value_.syName)
    writer.name("resId")
    intAdapter.toJson(writer, value_.resId)
    writer.name("folderName")
    stringAdapter.toJson(writer, value_.folderName)
    writer.name("jsonName")
    stringAdapter.toJson(writer, value_.jsonName)
    writer.name("thumbPath")
    stringAdapter.toJson(writer, value_.thumbPath)
    writer.name("thumbWidth")
    intAdapter.toJson(writer, value_.thumbWidth)
    writer.name("thumbHeight")
    intAdapter.toJson(writer, value_.thumbHeight)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
