/*
 * Reads and writes SearchBrandLogo as a JSON object with the keys filePath, id, width, height,
 * category and name, passing each value to a String, Int or nullable String adapter taken from the
 * Moshi instance. toJson writes all six keys in a fixed order. fromJson accepts the keys in any
 * order and rejects an explicit null or a missing value for the four required fields. It records
 * which optional fields were seen in a bit mask, so that absent ones get the data class's declared
 * defaults through a reflectively found constructor that is cached after its first use.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SearchBrandLogoJsonAdapter(moshi: Moshi) : JsonAdapter<SearchBrandLogo>() {
  /**
   * selectName returns the index of the matched key in this list, 0 to 5, or -1 for any other key;
   * fromJson skips such a key together with its value.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("filePath", "id", "width", "height", "category", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "filePath")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "width")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "category")

  /**
   * Volatile so that a constructor looked up by one thread is visible to the others; only fromJson
   * sets it.
   */
  @Volatile
  private var constructorRef: Constructor<SearchBrandLogo>? = null

  override fun toJson(writer: JsonWriter, value_: SearchBrandLogo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("filePath")
    stringAdapter.toJson(writer, value_.filePath)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): SearchBrandLogo {
    var filePath: String? = null
    var id: String? = null
    var width: Int? = null
    var height: Int? = null
    var category: String? = null
    var name: String? = null
    reader.beginObject()
    // All bits start set. Reading category clears 0x10 and reading name clears 0x20, so a bit that
    // is still set marks a parameter left to its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          filePath = stringAdapter.fromJson(reader)
          if (filePath == null) {
            throw Util.unexpectedNull("filePath", "filePath", reader)
          }
        }
        1 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        2 -> {
          width = intAdapter.fromJson(reader)
          if (width == null) {
            throw Util.unexpectedNull("width", "width", reader)
          }
        }
        3 -> {
          height = intAdapter.fromJson(reader)
          if (height == null) {
            throw Util.unexpectedNull("height", "height", reader)
          }
        }
        4 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFCF is all bits set except 0x10 and 0x20, which means both optional keys were present
    // and the primary constructor can be called directly. If only category was present, mask0 is
    // 0xFFFFFFEF, so the else branch passes it to the defaults constructor, which fills in name
    // itself.
    if (mask0 == 0xFFFFFFCF.toInt()) {
      if (filePath == null) throw Util.missingProperty("filePath", "filePath", reader)
      if (id == null) throw Util.missingProperty("id", "id", reader)
      if (width == null) throw Util.missingProperty("width", "width", reader)
      if (height == null) throw Util.missingProperty("height", "height", reader)
      return SearchBrandLogo(filePath, id, width, height, category, name)
    } else {
      // The extra Int parameter is the default mask, and the marker parameter is passed as null.
      // This lookup only happens on the first read that leaves out an optional key.
      val localConstructor: Constructor<SearchBrandLogo> = this.constructorRef ?:
          SearchBrandLogo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      if (filePath == null) throw Util.missingProperty("filePath", "filePath", reader)
      if (id == null) throw Util.missingProperty("id", "id", reader)
      if (width == null) throw Util.missingProperty("width", "width", reader)
      if (height == null) throw Util.missingProperty("height", "height", reader)
      return localConstructor.newInstance(filePath, id, width, height, category, name, mask0,
          null)
    }
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SearchBrandLogo").append(')') }
}
