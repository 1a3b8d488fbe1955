/*
 * Converts TextElement to and from JSON objects with Moshi, handing each field's value to a
 * per-type adapter obtained from the Moshi instance. fromJson reads keys in any order into locals
 * and records in a bitmask which defaultable keys appeared. If every such key was present, it
 * calls the TextElement constructor directly; otherwise it uses a reflectively found constructor
 * that takes the mask and fills in the absent values with their defaults. The keys color,
 * defaultFontSize and text must be present and non-null, and toJson writes all 21 keys in a fixed
 * order.
 */
package com.evradex.feat.watermark.old.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TextElementJsonAdapter(moshi: Moshi) : JsonAdapter<TextElement>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson depend on
     * this exact order. In this code each index also equals the mask bit its branch clears, e.g.
     * latFormat is index 10 and clears bit 10 (0x400), so inserting a key shifts every later index
     * and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "width",
        "x",
        "y",
        "name",
        "border",
        "characterSpace",
        "color",
        "defaultFontSize",
        "fontName",
        "italic",
        "latFormat",
        "lineCount",
        "lineSpace",
        "maxCount",
        "shadow",
        "text",
        "textAlign",
        "textGravity",
        "timeFormat",
        "type",
        "weatherFormat",
    )

    /**
     * One float adapter serves width, x, y, characterSpace, defaultFontSize and lineSpace, and any
     * null it returns is rejected in fromJson with unexpectedNull.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
        emptySet(), "width")

    /**
     * Shared by name, fontName, timeFormat and weatherFormat, which accept JSON null; text uses
     * the separate non-null stringAdapter so a null there is rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableBorderAdapter: JsonAdapter<Border?> = moshi.adapter(Border::class.java,
        emptySet(), "border")

    private val watermarkColorAdapter: JsonAdapter<WatermarkColor> =
        moshi.adapter(WatermarkColor::class.java, emptySet(), "color")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "italic")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "latFormat")

    private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(Shadow::class.java,
        emptySet(), "shadow")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "text")

    @Volatile
    private var constructorRef: Constructor<TextElement>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): TextElement {
        // Defaultable fields start at placeholder values that are only passed on when their mask
        // bit selects the default, so the !! on the direct path cannot fail; color, fontSize and
        // text start null so that a missing key is caught by missingProperty.
        var width: Float? = 0f
        var x: Float? = 0f
        var y: Float? = 0f
        var name: String? = null
        var border: Border? = null
        var characterSpace: Float? = 0f
        var color: WatermarkColor? = null
        var fontSize: Float? = null
        var fontName: String? = null
        var italic: Boolean? = false
        var latFormat: Int? = 0
        var lineCount: Int? = 0
        var lineSpace: Float? = 0f
        var maxCount: Int? = 0
        var shadow: Shadow? = null
        var text: String? = null
        var textAlign: Int? = 0
        var textGravity: Int? = 0
        var timeFormat: String? = null
        var type: Int? = 0
        var weatherFormat: String? = null
        // Bit n stands for the option at index n; all bits start set and a branch clears its bit
        // once that key has been read, so a bit still set tells the defaults constructor to use
        // the declared default. Bits 6, 7 and 15 (color, defaultFontSize, text) are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that repeats is read again and its later value wins, while clearing a bit
            // twice leaves the mask unchanged; unknown keys, index -1, are skipped together with
            // their value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                        "width", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x",
                        reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y",
                        reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit JSON null is kept and still clears bit 3, so the constructor
                    // receives null rather than the declared default for name; border, fontName,
                    // shadow, timeFormat and weatherFormat behave the same way.
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    border = nullableBorderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // The JSON key characterSpace feeds the letterSpacing property, which is why
                    // the error names letterSpacing first and characterSpace second.
                    characterSpace = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "letterSpacing", "characterSpace", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                // No mask bit is cleared for color because it has no default; its presence is
                // checked after the loop by the null test in each constructor call.
                6 -> {
                    color = watermarkColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "color", "color", reader)
                }
                7 -> {
                    // Read from the key defaultFontSize into fontSize, and like color it is
                    // required, so no mask bit changes here.
                    fontSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fontSize", "defaultFontSize", reader)
                }
                8 -> {
                    fontName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    italic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("italic",
                        "italic", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    latFormat = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latFormat", "latFormat", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    lineCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lineCount", "lineCount", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    lineSpace = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lineSpace", "lineSpace", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    maxCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxCount",
                        "maxCount", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    shadow = nullableShadowAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    // text is required and non-null, so it clears no bit and a JSON null fails at
                    // once.
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                }
                16 -> {
                    textAlign = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textAlign", "textAlign", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    textGravity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "textGravity", "textGravity", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    timeFormat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    weatherFormat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
            }
        }
        reader.endObject()
        // With every defaultable key read, the 18 bits 0 to 5, 8 to 14 and 16 to 20 are cleared
        // and bits 6, 7, 15 and 21 to 31 remain, giving 0xffe080c0. If italic is absent, bit 9
        // (0x200) stays set, the mask is 0xffe082c0, and the else branch runs so the constructor
        // supplies italic's default.
        if (mask0 == 0xffe080c0.toInt()) {
            return TextElement(
                width = width!!,
                x = x!!,
                y = y!!,
                name = name,
                border = border,
                letterSpacing = characterSpace!!,
                color = color ?: throw Util.missingProperty("color", "color", reader),
                fontSize = fontSize ?: throw Util.missingProperty("fontSize", "defaultFontSize",
                    reader),
                fontName = fontName,
                italic = italic!!,
                latFormat = latFormat!!,
                lineCount = lineCount!!,
                lineSpace = lineSpace!!,
                maxCount = maxCount!!,
                shadow = shadow,
                text = text ?: throw Util.missingProperty("text", "text", reader),
                textAlign = textAlign!!,
                textGravity = textGravity!!,
                timeFormat = timeFormat,
                type = type!!,
                weatherFormat = weatherFormat
            )
        } else {
            // The parameter types must match TextElement's constructor in order, followed by an
            // Int for the mask and Util.DEFAULT_CONSTRUCTOR_MARKER; any mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException on first use.
            val localConstructor: Constructor<TextElement> = this.constructorRef ?:
                    TextElement::class.java.getDeclaredConstructor(
                        Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        String::class.java,
                        Border::class.java,
                        Float::class.javaPrimitiveType,
                        WatermarkColor::class.java,
                        Float::class.javaPrimitiveType,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Shadow::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Arguments follow the order of the type list above, with mask0 in the Int slot and
            // null for the marker; placeholders such as width = 0f are ignored wherever their bit
            // is still set.
            return localConstructor.newInstance(
                width,
                x,
                y,
                name,
                border,
                characterSpace,
                color ?: throw Util.missingProperty("color", "color", reader),
                fontSize ?: throw Util.missingProperty("fontSize", "defaultFontSize", reader),
                fontName,
                italic,
                latFormat,
                lineCount,
                lineSpace,
                maxCount,
                shadow,
                text ?: throw Util.missingProperty("text", "text", reader),
                textAlign,
                textGravity,
                timeFormat,
                type,
                weatherFormat,
                mask0,
                null
            )
        }
    }

    /**
     * Names every key in the same order as options, passing nullable values such as name to their
     * adapters unchanged, and emits letterSpacing under characterSpace and fontSize under
     * defaultFontSize so the output reads back through fromJson; a null TextElement is rejected in
     * favour of nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TextElement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("border")
        nullableBorderAdapter.toJson(writer, value_.border)
        writer.name("characterSpace")
        floatAdapter.toJson(writer, value_.letterSpacing)
        writer.name("color")
        watermarkColorAdapter.toJson(writer, value_.color)
        writer.name("defaultFontSize")
        floatAdapter.toJson(writer, value_.fontSize)
        writer.name("fontName")
        nullableStringAdapter.toJson(writer, value_.fontName)
        writer.name("italic")
        booleanAdapter.toJson(writer, value_.italic)
        writer.name("latFormat")
        intAdapter.toJson(writer, value_.latFormat)
        writer.name("lineCount")
        intAdapter.toJson(writer, value_.lineCount)
        writer.name("lineSpace")
        floatAdapter.toJson(writer, value_.lineSpace)
        writer.name("maxCount")
        intAdapter.toJson(writer, value_.maxCount)
        writer.name("shadow")
        nullableShadowAdapter.toJson(writer, value_.shadow)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("textAlign")
        intAdapter.toJson(writer, value_.textAlign)
        writer.name("textGravity")
        intAdapter.toJson(writer, value_.textGravity)
        writer.name("timeFormat")
        nullableStringAdapter.toJson(writer, value_.timeFormat)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("weatherFormat")
        nullableStringAdapter.toJson(writer, value_.weatherFormat)
        writer.endObject()
    }

    /**
     * The capacity 33 is the exact length of the result GeneratedJsonAdapter(TextElement): 21 + 11
     * + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TextElement").append(')')
    }
}
