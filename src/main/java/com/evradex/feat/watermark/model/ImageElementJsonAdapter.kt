package com.evradex.feat.watermark.model

import java.lang.reflect.Constructor
import x8.d0_2
import x8.i0_2
import x8.q_2
import x8.v_2
import y8.c_2

class ImageElementJsonAdapter(
    moshi: i0_2
) : q_2<ImageElement>() {
    /**
     * The branch numbers 0 to 4 below follow this order of names. Each bit of mask0 uses the same
     * order, from 0x01 for width to 0x10 for path.
     */
    private val options: v_2.a_2 = v_2.a_2.a("width", "height", "x", "y", "path")

    private val floatAdapter: q_2<Float?> =
        moshi.b(Float::class.javaPrimitiveType!!, emptySet(), "width")

    private val nullableStringAdapter: q_2<String?> =
        moshi.b(String::class.java, emptySet(), "path")

    @Volatile
    private var constructorRef: Constructor<ImageElement>? = null

    override fun fromJson(reader: v_2): ImageElement {
        var width: Float? = 0f
        var height: Float? = 0f
        var x: Float? = 0f
        var y: Float? = 0f
        
        var path: String? = null

        reader.b()
        // mask0 starts with every bit set, and each key read clears its bit. For example, reading
        // only width and path leaves ~0x11, so height, x and y keep their defaults.
        var mask0 = -1
        while (reader.p()) {
            when (reader.S(options)) {
                -1 -> {
                    reader.U()
                    reader.c0()
                }
                0 -> {
                    width = floatAdapter.fromJson(reader)
                    // A float key that is present must not be null. Path, by contrast, accepts
                    // null and still counts as set.
                    if (width == null) {
                        throw c_2.n("width", "width", reader)
                    }
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    height = floatAdapter.fromJson(reader)
                    if (height == null) {
                        throw c_2.n("height", "height", reader)
                    }
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                2 -> {
                    x = floatAdapter.fromJson(reader)
                    if (x == null) {
                        throw c_2.n("x", "x", reader)
                    }
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                3 -> {
                    y = floatAdapter.fromJson(reader)
                    if (y == null) {
                        throw c_2.n("y", "y", reader)
                    }
                    mask0 = mask0 and 0x0000_0008.inv()
                }
                4 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0010.inv()
                }
            }
        }
        reader.i()
        // The value ~0x1f means all five keys were read. Every float is then non-null, so the !!
        // checks cannot fail.
        if (mask0 == 0x0000_001f.inv()) {

            // All parameters with defaults are set, invoke the constructor directly
            
            return ImageElement(
                width!!,
                height!!,
                x!!,
                y!!,
                path,
            )
        } else {

            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor =
                this.constructorRef
            // The synthetic constructor is looked up once and cached. @Volatile makes the stored
            // reference visible to other threads.
            if (localConstructor == null) {
                localConstructor =
                    ImageElement::class.java.getDeclaredConstructor(
                        Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        c_2.c
                    )
                this.constructorRef = localConstructor
            }
            // Bits still set in mask0 make Kotlin's defaults constructor ignore the passed
            // placeholder value and use the declared default instead.
            @Suppress("UNCHECKED_CAST")
            return localConstructor.newInstance(
                width,
                height,
                x,
                y,
                path,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: d0_2, value_: ImageElement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.u("width")
        floatAdapter.toJson(writer, value_.width)
        writer.u("height")
        floatAdapter.toJson(writer, value_.height)
        writer.u("x")
        floatAdapter.toJson(writer, value_.x)
        writer.u("y")
        floatAdapter.toJson(writer, value_.y)
        writer.u("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.o()
    }

    /**
     * The capacity is 34: "GeneratedJsonAdapter(" has 21 characters, "ImageElement" has 12, and
     * ")" has 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ImageElement").append(')')
    }
}
