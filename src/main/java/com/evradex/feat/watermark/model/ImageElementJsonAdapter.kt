/*
 * Moshi adapter for ImageElement, whose six constructor parameters all have defaults. fromJson
 * records in a bit mask which keys were present. When all six appear it calls the normal
 * constructor. Otherwise it calls the synthetic defaults constructor through reflection and passes
 * the mask so that absent fields take their defaults. toJson always writes all six keys.
 */
package com.evradex.feat.watermark.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class ImageElementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageElement>() {
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "x", "y", "path", "isLogo")

    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "width")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "path")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "isLogo")

    /**
     * The reflected constructor is looked up on the first partial object and reused after that.
     * The field is volatile, so a constructor cached by one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<ImageElement>? = null

    override fun fromJson(reader: JsonReader): ImageElement {
        // These starting values are placeholders. They are either overwritten by a key that is
        // read, or ignored because that field's mask bit tells the constructor to use its default.
        var width: Float? = 0f
        var height: Float? = 0f
        var x: Float? = 0f
        var y: Float? = 0f
        
        var path: String? = null
        var isLogo: Int? = 0

        reader.beginObject()
        // -1 sets every bit. Each key that is read clears its own bit: bit 0 width, 1 height, 2 x,
        // 3 y, 4 path, 5 isLogo. A set bit therefore means the key was absent.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    width = floatAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    height = floatAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                2 -> {
                    x = floatAdapter.fromJson(reader)
                    if (x == null) {
                        throw Util.unexpectedNull("x", "x", reader)
                    }
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                3 -> {
                    y = floatAdapter.fromJson(reader)
                    if (y == null) {
                        throw Util.unexpectedNull("y", "y", reader)
                    }
                    mask0 = mask0 and 0x0000_0008.inv()
                }
                4 -> {
                    // Only path may be explicitly null in JSON. The other five fields throw
                    // unexpectedNull on a JSON null.
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0010.inv()
                }
                5 -> {
                    isLogo = intAdapter.fromJson(reader)
                    if (isLogo == null) {
                        throw Util.unexpectedNull("isLogo", "isLogo", reader)
                    }
                    mask0 = mask0 and 0x0000_0020.inv()
                }
            }
        }
        reader.endObject()
        // 0x3f covers the six field bits, so equality means all six keys were present. For
        // example, a full object gives -1 and ~0x3f = 0xFFFFFFC0.
        if (mask0 == 0x0000_003f.inv()) {

            // All parameters with defaults are set, invoke the constructor directly
            
            return ImageElement(
                width!!,
                height!!,
                x!!,
                y!!,
                path,
                isLogo!!,
            )
        } else {

            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            var localConstructor =
                this.constructorRef
            if (localConstructor == null) {
                // The synthetic defaults constructor takes the six fields in declaration order,
                // then the int mask, then a DefaultConstructorMarker, and this argument list must
                // match it exactly.
                localConstructor =
                    ImageElement::class.java.getDeclaredConstructor(
                        Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor
            }
            // Example: {"width":10,"path":"a.png"} clears bits 0 and 4, giving mask0 = 0xFFFFFFEE.
            // Bits 1, 2, 3 and 5 are still set, so height, x, y and isLogo take their defaults and
            // the placeholder zeros passed for them are unused.
            @Suppress("UNCHECKED_CAST")
            return localConstructor.newInstance(
                width,
                height,
                x,
                y,
                path,
                isLogo,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * All six keys are written every time, including path when it is null.
     */
    override fun toJson(writer: JsonWriter, value_: ImageElement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.name("isLogo")
        intAdapter.toJson(writer, value_.isLogo)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ImageElement").append(')')
    }
}
