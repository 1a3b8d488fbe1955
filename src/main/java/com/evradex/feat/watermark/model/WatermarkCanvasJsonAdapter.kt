/*
 * Moshi adapter that converts a WatermarkCanvas to and from a JSON object. fromJson matches keys
 * against the options table and hands each value to a per-type adapter taken from the Moshi
 * instance. It also records in a bit mask which default-bearing parameters were present. If all
 * were present it calls the constructor directly; otherwise it calls the defaults constructor by
 * reflection, cached in constructorRef. toJson writes the same keys back in a fixed order.
 */
package com.evradex.feat.watermark.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WatermarkCanvasJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WatermarkCanvas>() {
  /**
   * selectName returns indices in this order, so the when branches in fromJson depend on it; the
   * JSON key rects fills the layers property.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("width", "height", "cornerRadius", "color", "rects", "gradientColor")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java,
      emptySet(), "width")

  private val nullableWatermarkColorAdapter: JsonAdapter<WatermarkColor?> =
      moshi.adapter<WatermarkColor?>(WatermarkColor::class.java, emptySet(), "color")

  private val listOfWatermarkLayerAdapter: JsonAdapter<List<WatermarkLayer>> =
      moshi.adapter<List<WatermarkLayer>>(Types.newParameterizedType(List::class.java,
      WatermarkLayer::class.java), emptySet(), "layers")

  private val nullableWatermarkGradientColorAdapter: JsonAdapter<WatermarkGradientColor?> =
      moshi.adapter<WatermarkGradientColor?>(WatermarkGradientColor::class.java, emptySet(),
      "gradientColor")

  /**
   * Set by the first fromJson call that lacks a default-bearing key; concurrent callers may each
   * look the constructor up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<WatermarkCanvas>? = null

  override fun fromJson(reader: JsonReader): WatermarkCanvas {
    var width: Float? = null
    var height: Float? = null
    var cornerRadius: Float = 0f
    // A set bit means the parameter at that constructor position is absent and takes its default;
    // the branches clear bits 2 to 5 for cornerRadius, color, rects and gradientColor.
    var mask0: Int = -1
    var color: WatermarkColor? = null
    var rects: List<WatermarkLayer>? = null
    var gradientColor: WatermarkGradientColor? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Width and height have no mask bit: an explicit null throws here, and a missing key
          // throws after the loop.
          width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
              reader)
        }
        1 -> {
          height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
        }
        2 -> {
          cornerRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cornerRadius",
              "cornerRadius", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit null still clears the bit, so null is passed rather than the property's
          // default.
          color = nullableWatermarkColorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          rects = listOfWatermarkLayerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layers",
              "rects", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          gradientColor = nullableWatermarkGradientColorAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc3 is -1 with bits 2 to 5 cleared. Example: JSON with only width, height and
    // cornerRadius leaves mask0 at 0xfffffffb, so the reflective path runs and color, layers and
    // gradientColor take their defaults.
    if (mask0 == 0xffffffc3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WatermarkCanvas(
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        cornerRadius = cornerRadius,
        color = color,
        layers = rects as List<WatermarkLayer>,
        gradientColor = gradientColor
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (unless we've cached it)
      val localConstructor: Constructor<WatermarkCanvas> = this.constructorRef ?:
          WatermarkCanvas::class.java.getDeclaredConstructor(Float::class.java, Float::class.java,
          Float::class.javaPrimitiveType, WatermarkColor::class.java, List::class.java,
          WatermarkGradientColor::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Kotlin's synthetic defaults constructor takes the mask and a null marker as extra
      // arguments; rects may be null here because its set bit makes the default replace it.
      return localConstructor.newInstance(
      width ?: throw Util.missingProperty("width", "width", reader),
      height ?: throw Util.missingProperty("height", "height", reader),
      cornerRadius,
      color,
      rects,
      gradientColor,
      mask0,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WatermarkCanvas?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    floatAdapter.toJson(writer, value_.width)
    writer.name("height")
    floatAdapter.toJson(writer, value_.height)
    writer.name("cornerRadius")
    floatAdapter.toJson(writer, value_.cornerRadius)
    writer.name("color")
    nullableWatermarkColorAdapter.toJson(writer, value_.color)
    writer.name("rects")
    listOfWatermarkLayerAdapter.toJson(writer, value_.layers)
    writer.name("gradientColor")
    nullableWatermarkGradientColorAdapter.toJson(writer, value_.gradientColor)
    writer.endObject()
  }

  /**
   * 37 is the exact length of GeneratedJsonAdapter(WatermarkCanvas): 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WatermarkCanvas").append(')') }
}
