/*
 * Converts ImageElement to and from JSON with the keys width, height, x, y and path. Every
 * property has a default, so fromJson records in a bit mask which keys appeared. When all five
 * appear it calls the normal constructor. Otherwise it calls the Kotlin-generated defaults
 * constructor, found by reflection once and cached, so absent properties get their declared
 * defaults. Null floats throw, while a null path is accepted.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageElementJsonAdapter(moshi: Moshi) : JsonAdapter<ImageElement>() {

    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "x", "y", "path")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "width")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "path")

    @Volatile
    private var constructorRef: Constructor<ImageElement>? = null

    override fun fromJson(reader: JsonReader): ImageElement {
        var width: Float = 0F
        var height: Float = 0F
        var x: Float = 0F
        var y: Float = 0F
        var path: String? = null
        // The mask starts with every bit set, and each key read clears its bit (width 1, height 2,
        // x 4, y 8, path 16). A bit still set later means that property takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "width",
                        "width",
                        reader
                    )
                    mask0 = mask0 and (1.inv())
                }

                1 -> {
                    height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "height",
                        "height",
                        reader
                    )
                    mask0 = mask0 and (2.inv())
                }

                2 -> {
                    x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                    mask0 = mask0 and (4.inv())
                }

                3 -> {
                    y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                    mask0 = mask0 and (8.inv())
                }

                4 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, meaning all five keys were read. For
        // example, JSON holding only width and path leaves mask0 at 0xffffffee, so the else branch
        // runs and height, x and y fall back to 0F.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ImageElement(
                width = width,
                height = height,
                x = x,
                y = y,
                path = path
            )
        } else {
            // The signature adds the mask int and the marker parameter after the five properties.
            // The lookup result is stored in constructorRef so later calls skip reflection.
            val localConstructor: Constructor<ImageElement> = this.constructorRef ?: ImageElement::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Locals for unread keys are passed but ignored, because their set mask bits tell the
            // constructor to apply the defaults.
            localConstructor.newInstance(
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

    /**
     * Writes all five keys in a fixed order, and path goes through the nullable adapter, so a null
     * path is allowed.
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
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ImageElement").append(')')
    }

}
