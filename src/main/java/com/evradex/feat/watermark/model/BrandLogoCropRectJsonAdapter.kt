package com.evradex.feat.watermark.model

import b4.F_2
import b4.N_2
import b4.r_2
import b4.u_2
import b4.w_2
import c4.f_2

class BrandLogoCropRectJsonAdapter(moshi: N_2) : r_2<BrandLogoCropRect>() {

  private val options: u_2 = u_2.a("left", "top", "right", "bottom")

  private val floatAdapter: r_2<Float> = moshi.c(
    Float::class.javaPrimitiveType,
    emptySet(),
    "left"
  )

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: F_2, value_: BrandLogoCropRect?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.I("left")
    floatAdapter.toJson(writer, value_.left)
    writer.I("top")
    floatAdapter.toJson(writer, value_.top)
    writer.I("right")
    floatAdapter.toJson(writer, value_.right)
    writer.I("bottom")
    floatAdapter.toJson(writer, value_.bottom)
    writer.q()
  }

  /**
   * All four keys are required in any order. A null value or a missing key throws, and for a
   * repeated key the last value wins.
   */
  override fun fromJson(reader: w_2): BrandLogoCropRect {
    reader.c()
    var left: Float? = null
    var top: Float? = null
    var right: Float? = null
    var bottom: Float? = null
    while (reader.B()) {
      // Branch indices follow the name order in options: 0 left, 1 top, 2 right, 3 bottom.
      when (reader.c0(options)) {
        0 -> left = floatAdapter.fromJson(reader) ?: throw f_2.m("left", "left",
            reader)
        1 -> top = floatAdapter.fromJson(reader) ?: throw f_2.m("top", "top",
            reader)
        2 -> right = floatAdapter.fromJson(reader) ?: throw f_2.m("right", "right",
            reader)
        3 -> bottom = floatAdapter.fromJson(reader) ?: throw f_2.m("bottom",
            "bottom", reader)
        -1 -> {
          reader.e0()
          reader.f0()
        }
      }
    }
    reader.h()
    return BrandLogoCropRect(
        left = left ?: throw f_2.g("left", "left", reader),
        top = top ?: throw f_2.g("top", "top", reader),
        right = right ?: throw f_2.g("right", "right", reader),
        bottom = bottom ?: throw f_2.g("bottom", "bottom", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(BrandLogoCropRect)"
}
