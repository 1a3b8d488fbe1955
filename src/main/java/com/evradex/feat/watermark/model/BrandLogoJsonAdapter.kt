package com.evradex.feat.watermark.model

import b4.F_2
import b4.N_2
import b4.r_2
import b4.u_2
import b4.w_2
import c4.f_2
import java.lang.reflect.Constructor

class BrandLogoJsonAdapter(moshi: N_2) : r_2<BrandLogo>() {

  @Volatile
  private var constructorRef: Constructor<BrandLogo>? = null

  private val options: u_2 = u_2.a("path", "logoId", "logoName", "thumbHeight",
      "thumbWidth", "cropRect")

  private val stringAdapter: r_2<String> = moshi.c(String::class.java, emptySet(),
      "path")

  private val intAdapter: r_2<Int> = moshi.c(Int::class.javaPrimitiveType,
      emptySet(), "thumbHeight")

  /**
   * cropRect is the only field that may be null. Every other field throws on null or when missing.
   */
  private val nullableBrandLogoCropRectAdapter: r_2<BrandLogoCropRect?> =
      moshi.c(BrandLogoCropRect::class.java, emptySet(), "cropRect")

  override fun toJson(writer: F_2, value_: BrandLogo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.I("path")
    stringAdapter.toJson(writer, value_.path)
    writer.I("logoId")
    stringAdapter.toJson(writer, value_.logoId)
    writer.I("logoName")
    stringAdapter.toJson(writer, value_.logoName)
    writer.I("thumbHeight")
    intAdapter.toJson(writer, value_.thumbHeight)
    writer.I("thumbWidth")
    intAdapter.toJson(writer, value_.thumbWidth)
    writer.I("cropRect")
    nullableBrandLogoCropRectAdapter.toJson(writer, value_.cropRect)
    writer.q()
  }

  override fun fromJson(reader: w_2): BrandLogo {
    reader.c()
    var path: String? = null
    var logoId: String? = null
    var logoName: String? = null
    var thumbHeight: Int? = null
    var thumbWidth: Int? = null
    var cropRect: BrandLogoCropRect? = null
    // Bit 5 is cleared once cropRect has been read
    var mask0 = -1
    while (reader.B()) {
      when (reader.c0(options)) {
        0 -> path = stringAdapter.fromJson(reader) ?: throw f_2.m("path", "path",
            reader)
        1 -> logoId = stringAdapter.fromJson(reader) ?: throw f_2.m("logoId",
            "logoId", reader)
        2 -> logoName = stringAdapter.fromJson(reader) ?: throw f_2.m("logoName",
            "logoName", reader)
        3 -> thumbHeight = intAdapter.fromJson(reader) ?: throw f_2.m("thumbHeight",
            "thumbHeight", reader)
        4 -> thumbWidth = intAdapter.fromJson(reader) ?: throw f_2.m("thumbWidth",
            "thumbWidth", reader)
        5 -> {
          // An explicit JSON null also clears the bit, so cropRect stays null rather than taking
          // BrandLogo's default.
          cropRect = nullableBrandLogoCropRectAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        -1 -> {
          reader.e0()
          reader.f0()
        }
      }
    }
    reader.h()
    // Equal only when cropRect was read, so the primary constructor gets every value directly.
    if (mask0 == (1 shl 5).inv()) {
      return BrandLogo(
          path = path ?: throw f_2.g("path", "path", reader),
          logoId = logoId ?: throw f_2.g("logoId", "logoId", reader),
          logoName = logoName ?: throw f_2.g("logoName", "logoName", reader),
          thumbHeight = thumbHeight ?: throw f_2.g("thumbHeight", "thumbHeight",
              reader),
          thumbWidth = thumbWidth ?: throw f_2.g("thumbWidth", "thumbWidth", reader),
          cropRect = cropRect
      )
    }
    // cropRect was absent: let BrandLogo's synthetic defaults constructor supply it
    val localConstructor: Constructor<BrandLogo> = this.constructorRef
        ?: BrandLogo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            BrandLogoCropRect::class.java, Int::class.javaPrimitiveType, f_2.c)
            .also { this.constructorRef = it }
    // Reached only when cropRect was absent, so mask0 is still -1. The required fields still throw
    // here if they are missing.
    return localConstructor.newInstance(
        path ?: throw f_2.g("path", "path", reader),
        logoId ?: throw f_2.g("logoId", "logoId", reader),
        logoName ?: throw f_2.g("logoName", "logoName", reader),
        thumbHeight ?: throw f_2.g("thumbHeight", "thumbHeight", reader),
        thumbWidth ?: throw f_2.g("thumbWidth", "thumbWidth", reader),
        cropRect,
        mask0,
        null
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(BrandLogo)"
}
