/*
 * Moshi adapter for BrandLogo that writes six fields and reads them back. Reading requires the
 * five non-crop fields and tells an absent cropRect apart from an explicit null. When cropRect is
 * present, even as null, the primary constructor is used. When it is absent, a bitmask marks it
 * and a cached reflective constructor lets BrandLogo apply its own default.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandLogoJsonAdapter(moshi: Moshi) : JsonAdapter<BrandLogo>() {

  @Volatile
  private var constructorRef: Constructor<BrandLogo>? = null

  /**
   * The index order here must match the 0–5 branches in fromJson and the bit used for cropRect.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("path", "logoId", "logoName", "thumbHeight",
      "thumbWidth", "cropRect")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "thumbHeight")

  /**
   * Its null result is stored as is, unlike the other fields, whose adapters throw on null.
   */
  private val nullableBrandLogoCropRectAdapter: JsonAdapter<BrandLogoCropRect?> =
      moshi.adapter(BrandLogoCropRect::class.java, emptySet(), "cropRect")

  /**
   * Null values throw, so callers wrap the adapter with nullSafe() to emit JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: BrandLogo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("path")
    stringAdapter.toJson(writer, value_.path)
    writer.name("logoId")
    stringAdapter.toJson(writer, value_.logoId)
    writer.name("logoName")
    stringAdapter.toJson(writer, value_.logoName)
    writer.name("thumbHeight")
    intAdapter.toJson(writer, value_.thumbHeight)
    writer.name("thumbWidth")
    intAdapter.toJson(writer, value_.thumbWidth)
    writer.name("cropRect")
    nullableBrandLogoCropRectAdapter.toJson(writer, value_.cropRect)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): BrandLogo {
    reader.beginObject()
    var path: String? = null
    var logoId: String? = null
    var logoName: String? = null
    var thumbHeight: Int? = null
    var thumbWidth: Int? = null
    var cropRect: BrandLogoCropRect? = null
    // Bit 5 is cleared once cropRect has been read
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        1 -> logoId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logoId",
            "logoId", reader)
        2 -> logoName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logoName",
            "logoName", reader)
        3 -> thumbHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbHeight",
            "thumbHeight", reader)
        4 -> thumbWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbWidth",
            "thumbWidth", reader)
        5 -> {
          // A JSON null is kept as null here, and bit 5 is still cleared because the key was
          // present.
          cropRect = nullableBrandLogoCropRectAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When every bit except 5 is set, cropRect appeared, so the primary constructor takes it
    // directly.
    if (mask0 == (1 shl 5).inv()) {
      return BrandLogo(
          path = path ?: throw Util.missingProperty("path", "path", reader),
          logoId = logoId ?: throw Util.missingProperty("logoId", "logoId", reader),
          logoName = logoName ?: throw Util.missingProperty("logoName", "logoName", reader),
          thumbHeight = thumbHeight ?: throw Util.missingProperty("thumbHeight", "thumbHeight",
              reader),
          thumbWidth = thumbWidth ?: throw Util.missingProperty("thumbWidth", "thumbWidth", reader),
          cropRect = cropRect
      )
    }
    // cropRect was absent: let BrandLogo's synthetic defaults constructor supply it
    val localConstructor: Constructor<BrandLogo> = this.constructorRef
        ?: BrandLogo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            BrandLogoCropRect::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The synthetic constructor receives the six values, then the mask with bit 5 still set, so
    // BrandLogo substitutes its default cropRect, then a null marker. Missing required fields
    // still throw.
    return localConstructor.newInstance(
        path ?: throw Util.missingProperty("path", "path", reader),
        logoId ?: throw Util.missingProperty("logoId", "logoId", reader),
        logoName ?: throw Util.missingProperty("logoName", "logoName", reader),
        thumbHeight ?: throw Util.missingProperty("thumbHeight", "thumbHeight", reader),
        thumbWidth ?: throw Util.missingProperty("thumbWidth", "thumbWidth", reader),
        cropRect,
        mask0,
        null
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(BrandLogo)"
}
