/*
 * Converts TextElement objects to and from JSON objects through Moshi, handling 26 named
 * properties with child adapters fetched once from the Moshi instance when the adapter is built.
 * fromJson matches each incoming name against the options table and stores the decoded value in a
 * local. For each property whose constructor parameter has a default, it also clears one bit of a
 * mask. After the object closes, that mask decides between calling the primary constructor
 * directly and calling the Kotlin default-arguments constructor through reflection, cached in
 * constructorRef. toJson writes the same names in the same order, using the JSON name
 * characterSpace for the letterSpacing property.
 */
package com.evradex.feat.watermark.model

import arch.potato.json.annotation.String2Binary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses Moshi only to look up child adapters while its properties initialize; apart from the cached
 * constructor, instances keep no state between calls.
 */
class TextElementJsonAdapter(moshi: Moshi) : JsonAdapter<TextElement>() {
    /**
     * Reads one JSON object in any key order and ignores keys it does not know. It throws if a
     * non-nullable property holds an explicit JSON null, or if color, fontSize, editType or text
     * is absent.
     */
    override fun fromJson(reader: JsonReader): TextElement {
        var width: Float? = 0f
        var height: Float? = 0f
        var x: Float? = 0f
        var y: Float? = 0f
        var name: String? = null
        var border: Border? = null
        var letterSpacing: Float? = 0f
        var color: WatermarkColor? = null
        var fontSize: Float? = null
        var editType: Int? = null
        var showType: Int? = 0
        var fontName: String? = null
        var italic: Boolean? = false
        var latFormat: Int? = 0
        var lineCount: Int? = 0
        var lineSpace: Float? = 0f
        var maxCount: Int? = 0
        var shadow: Shadow? = null
        var shine: Shine? = null
        var text: String? = null
        var textAlign: Int? = 0
        var textGravity: Int? = 0
        var timeFormat: String? = null
        var type: Int? = 0
        var weatherFormat: String? = null
        var selectionList: List<WatermarkSectionItem>? = null
        // Starts with all 32 bits set; bit i belongs to the parameter at position i. Only the 22
        // properties that have their bit cleared below can be left out of the JSON. Bits 7, 8, 9
        // and 19 (color, fontSize, editType, text) are never cleared, so those four are checked by
        // null tests after the loop instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns a key's index in options, or -1 for names not in the table; that
            // index is also the mask bit cleared in each branch, so options order, branch numbers
            // and bit positions must stay aligned.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-nullable property fails at once with
                    // unexpectedNull, which names both the Kotlin property and the JSON key.
                    width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
                            "width", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                            "height", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x",
                            reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y",
                            reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    // A nullable property still clears its bit when the JSON holds null, so an
                    // explicit null replaces the declared default with null.
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    border = nullableBorderAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    letterSpacing = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("letterSpacing", "characterSpace", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                // No mask bit is cleared here; a missing color is detected after the loop because
                // the local is still null.
                7 -> color = watermarkColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color",
                        "color", reader)
                8 -> fontSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize",
                        "fontSize", reader)
                // editType and showType are decoded by the adapter registered for the
                // String2Binary qualifier, not by the plain int adapter.
                9 -> editType = intAtString2BinaryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("editType", "editType", reader)
                10 -> {
                    showType = intAtString2BinaryAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("showType", "showType", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    fontName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    italic = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("italic", "italic", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    latFormat = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("latFormat", "latFormat", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    lineCount = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lineCount", "lineCount", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    lineSpace = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lineSpace", "lineSpace", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    maxCount = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("maxCount", "maxCount", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    shadow = nullableShadowAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    shine = nullableShineAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                // text has no default, so, like color, it clears no bit and is checked for
                // presence after the loop.
                19 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                20 -> {
                    textAlign = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("textAlign", "textAlign", reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    textGravity = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("textGravity", "textGravity", reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    timeFormat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    weatherFormat = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    // The list adapter was built for List<WatermarkSectionItem>, and a JSON null
                    // is kept as null.
                    selectionList = nullableListOfWatermarkSectionItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next name; a nested
                    // object or array under an unknown key is skipped whole.
                    reader.skipValue()
                }
            }
        }
        // endObject comes before the presence checks, so a missing required property is reported
        // only after the whole object has been consumed.
        reader.endObject()
        // 0xfc080380 keeps only bits 26–31 (unused) and bits 7, 8, 9, 19 set, so equality means
        // all 22 defaultable keys were present. Example: a document missing only shine leaves bit
        // 18 set, giving 0xfc0c0380, which takes the reflective branch. On this branch every `!!`
        // holds, because each cleared bit means its local was assigned a non-null value.
        if (mask0 == 0xfc080380.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TextElement(
                    width = width!!,
                    height = height!!,
                    x = x!!,
                    y = y!!,
                    name = name,
                    border = border,
                    letterSpacing = letterSpacing!!,
                    color = color ?: throw Util.missingProperty("color", "color", reader),
                    fontSize = fontSize ?: throw Util.missingProperty("fontSize", "fontSize",
                            reader),
                    editType = editType ?: throw Util.missingProperty("editType", "editType", reader),
                    showType = showType!!,
                    fontName = fontName,
                    italic = italic!!,
                    latFormat = latFormat!!,
                    lineCount = lineCount!!,
                    lineSpace = lineSpace!!,
                    maxCount = maxCount!!,
                    shadow = shadow,
                    shine = shine,
                    text = text ?: throw Util.missingProperty("text", "text", reader),
                    textAlign = textAlign!!,
                    textGravity = textGravity!!,
                    timeFormat = timeFormat,
                    type = type!!,
                    weatherFormat = weatherFormat,
                    selectionList = selectionList
            )
        } else {
            // The synthetic constructor takes the 26 parameters, then an int mask, then Kotlin's
            // DefaultConstructorMarker. It is found once and stored in constructorRef, so later
            // calls skip the lookup.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: TextElement::class.java.getDeclaredConstructor(
                    Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    String::class.java, Border::class.java, Float::class.javaPrimitiveType,
                    WatermarkColor::class.java, Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Shadow::class.java, Shine::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    MutableList::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each still-set bit in mask0 tells the constructor to use that parameter's declared
            // default, so the locals for absent keys are not used. The final null fills the
            // DefaultConstructorMarker slot.
            return constructor.newInstance(
                    width,
                    height,
                    x,
                    y,
                    name,
                    border,
                    letterSpacing,
                    color ?: throw Util.missingProperty("color", "color", reader),
                    fontSize ?: throw Util.missingProperty("fontSize", "fontSize", reader),
                    editType ?: throw Util.missingProperty("editType", "editType", reader),
                    showType,
                    fontName,
                    italic,
                    latFormat,
                    lineCount,
                    lineSpace,
                    maxCount,
                    shadow,
                    shine,
                    text ?: throw Util.missingProperty("text", "text", reader),
                    textAlign,
                    textGravity,
                    timeFormat,
                    type,
                    weatherFormat,
                    selectionList,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes every property in a fixed order regardless of its default, so output from this method
     * always carries the full key set that fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value_: TextElement?) {
        // A top-level null is rejected rather than written; callers wanting null output must wrap
        // the adapter with nullSafe().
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
        writer.name("name")
        // Moshi's writer drops a name followed by a null value unless serializeNulls is enabled,
        // so null properties may be absent from the output.
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("border")
        nullableBorderAdapter.toJson(writer, value_.border)
        // letterSpacing is written under characterSpace, matching index 6 in options so the value
        // round-trips.
        writer.name("characterSpace")
        floatAdapter.toJson(writer, value_.letterSpacing)
        writer.name("color")
        watermarkColorAdapter.toJson(writer, value_.color)
        writer.name("fontSize")
        floatAdapter.toJson(writer, value_.fontSize)
        writer.name("editType")
        // Written through the String2Binary-qualified adapter, the same one fromJson uses, so the
        // encoding is symmetric.
        intAtString2BinaryAdapter.toJson(writer, value_.editType)
        writer.name("showType")
        intAtString2BinaryAdapter.toJson(writer, value_.showType)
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
        writer.name("shine")
        nullableShineAdapter.toJson(writer, value_.shine)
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
        writer.name("selectionList")
        nullableListOfWatermarkSectionItemAdapter.toJson(writer, value_.selectionList)
        writer.endObject()
    }

    /**
     * 33 is the exact length of GeneratedJsonAdapter(TextElement), so the builder never resizes.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TextElement").append(')')
    }

    /**
     * Names are in constructor-parameter order; index i here must match branch i in fromJson and
     * bit i of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "x", "y",
            "name", "border", "characterSpace", "color", "fontSize", "editType", "showType",
            "fontName", "italic", "latFormat", "lineCount", "lineSpace", "maxCount", "shadow",
            "shine", "text", "textAlign", "textGravity", "timeFormat", "type", "weatherFormat",
            "selectionList")

    /**
     * One float adapter serves width, height, x, y, letterSpacing, fontSize and lineSpace; the
     * last argument only labels lookup errors.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
            Float::class.java,
            emptySet(), "width"
    )

    /**
     * Shared by name, fontName, timeFormat and weatherFormat; it passes JSON null through as
     * Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(), "name"
    )

    private val nullableBorderAdapter: JsonAdapter<Border?> = moshi.adapter(
            Border::class.java,
            emptySet(), "border"
    )

    /**
     * Non-nullable, so a null result is turned into unexpectedNull by the caller.
     */
    private val watermarkColorAdapter: JsonAdapter<WatermarkColor> = moshi.adapter(
            WatermarkColor::class.java,
            emptySet(), "color"
    )

    /**
     * Shared by editType and showType; the set containing a String2Binary instance selects the
     * qualified adapter registered with Moshi.
     */
    private val intAtString2BinaryAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.java,
                    setOf(String2Binary()), "editType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.java,
            emptySet(), "italic"
    )

    /**
     * Shared by latFormat, lineCount, maxCount, textAlign, textGravity and type, all unqualified
     * ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.java,
            emptySet(), "latFormat"
    )

    private val nullableShadowAdapter: JsonAdapter<Shadow?> = moshi.adapter(
            Shadow::class.java,
            emptySet(), "shadow"
    )

    private val nullableShineAdapter: JsonAdapter<Shine?> = moshi.adapter(
            Shine::class.java,
            emptySet(), "shine"
    )

    /**
     * Kept separate from nullableStringAdapter so that text is typed as non-nullable.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(), "text"
    )

    /**
     * newParameterizedType builds the List<WatermarkSectionItem> type, so Moshi resolves an
     * adapter for the element type rather than a raw list.
     */
    private val nullableListOfWatermarkSectionItemAdapter:
            JsonAdapter<List<WatermarkSectionItem>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, WatermarkSectionItem::class.java),
            emptySet(), "selectionList"
    )

    /**
     * Volatile so a constructor stored by one thread is seen by others; if two threads miss at
     * once, both look it up, and the later store wins.
     */
    @Volatile
    private var constructorRef: Constructor<TextElement>? = null
}
