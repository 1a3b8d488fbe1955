/*
 * Converts WatermarkGradientColor to and from JSON and keeps the class's declared defaults for any
 * key the input omits. fromJson records in a bit mask which of the four keys were read. When all
 * four are present it calls the constructor directly. Otherwise it passes the mask to the Kotlin
 * defaults constructor, which it looks up by reflection and caches in constructorRef. toJson
 * writes all four keys unconditionally.
 */
package com.evradex.feat.watermark.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WatermarkGradientColorJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkGradientColor>() {
    // 缓存带默认值标记的合成构造函数
    @Volatile
    private var constructorRef: Constructor<WatermarkGradientColor>? = null

    /**
     * Option indexes 0 to 3 correspond to the mask bits 1, 2, 4 and 8 that fromJson clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cornerRadius", "orientation", "gradientInsets", "gradientColors")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "cornerRadius")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "orientation")

    private val nullableWatermarkInsetAdapter: JsonAdapter<WatermarkInset?> =
        moshi.adapter(WatermarkInset::class.java, emptySet(), "gradientInsets")

    private val listOfWatermarkColorAdapter: JsonAdapter<List<WatermarkColor>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, WatermarkColor::class.java),
        emptySet(),
        "gradientColors"
    )

    override fun fromJson(reader: JsonReader): WatermarkGradientColor {
        // These starting values are only placeholders. When a key is absent its bit stays set and
        // the defaults constructor substitutes the class default, so orientation becomes -1, not
        // this 0.
        var cornerRadius: Float = 0F
        var orientation: Int = 0
        reader.beginObject()
        var gradientInsets: WatermarkInset? = null
        var gradientColors: List<WatermarkColor>? = null
        // 每一位对应一个字段，置 1 表示该字段未读到，需使用默认值
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cornerRadius = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cornerRadius", "cornerRadius", reader
                    )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orientation", "orientation", reader
                    )
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    // gradientInsets is nullable, so an explicit null is accepted and still clears
                    // bit 4. A null for cornerRadius, orientation or gradientColors throws
                    // instead.
                    gradientInsets = nullableWatermarkInsetAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    gradientColors =
                        listOfWatermarkColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "gradientColors", "gradientColors", reader
                        )
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, which means all four keys were read. The cast
        // below holds because bit 8 is cleared only after gradientColors has received a non-null
        // list.
        if (mask0 == -16) {
            // 所有字段都已读到，直接调用主构造函数
            return WatermarkGradientColor(
                cornerRadius, orientation, gradientInsets,
                gradientColors as List<WatermarkColor>
            )
        }
        // The reflective lookup runs only while constructorRef is still null; after that the
        // stored constructor is reused.
        val localConstructor: Constructor<WatermarkGradientColor> = this.constructorRef
            ?: WatermarkGradientColor::class.java.getDeclaredConstructor(
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                WatermarkInset::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: input {"orientation":5} leaves mask0 = -1 and not 2 = -3, so bits 1, 4 and 8
        // stay set. The result is cornerRadius 0F, orientation 5, gradientInsets null and an empty
        // gradientColors list. The trailing null fills the marker parameter.
        return localConstructor.newInstance(cornerRadius, orientation, gradientInsets, gradientColors, mask0, null)
    }

    /**
     * A null value throws, so nullable fields need this adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: WatermarkGradientColor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cornerRadius")
        floatAdapter.toJson(writer, value_.cornerRadius)
        writer.name("orientation")
        intAdapter.toJson(writer, value_.orientation)
        writer.name("gradientInsets")
        nullableWatermarkInsetAdapter.toJson(writer, value_.gradientInsets)
        writer.name("gradientColors")
        listOfWatermarkColorAdapter.toJson(writer, value_.gradientColors)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("WatermarkGradientColor")
        append(')')
    }
}
