/*
 * Converts WatermarkCategory to and from a JSON object keyed type, title, shuiYing and dot, using
 * one adapter from the given Moshi per value type. Reading collects each field into a local and
 * records in a bit mask whether dot appeared. It then picks either the plain constructor or a
 * reflectively found one that also takes the mask. Writing emits all four keys in a fixed order.
 */
package com.evradex.feat.watermark.old.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class WatermarkCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WatermarkCategory>() {
    /**
     * selectName returns a key's index in this list, so this order fixes the branch numbers 0 to 3
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "title",
        "shuiYing",
        "dot"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "type"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    private val listOfWatermarkListDataAdapter: JsonAdapter<List<WatermarkListData>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            WatermarkListData::class.java
        ), emptySet(), "shuiYing"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "dot"
    )

    /**
     * Null until the first read that lacks dot; afterwards that constructor is reused.
     */
    @Volatile
    private var constructorRef: Constructor<WatermarkCategory>? = null

    override fun fromJson(reader: JsonReader): WatermarkCategory {
        reader.beginObject()
        // Starts false only so the local is non-null; when the key is absent, the set mask bit
        // makes the constructor ignore this value.
        var dot: Boolean = false
        var type: Int? = null
        var title: String? = null
        var shuiYing: List<WatermarkListData>? = null
        // All bits set means every parameter counts as not supplied; only bit 3, dot's position,
        // is ever cleared below.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value, and unknown keys are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here at once, while an absent key is only caught
                    // after the loop by missingProperty; a repeated key overwrites the earlier
                    // value.
                    type = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "type",
                            "type",
                            reader
                        )
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "title",
                            "title",
                            reader
                        )
                }

                2 -> {
                    shuiYing = listOfWatermarkListDataAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "shuiYing",
                            "shuiYing",
                            reader
                        )
                }

                3 -> {
                    dot = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "dot",
                            "dot",
                            reader
                        )
                    // Clear the bit of the defaulted "dot" parameter: it was read
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // -1 is all ones, and clearing bit 3 (value 8) gives -9, so this branch means dot was
        // present.
        return if (mask == -9) {
            WatermarkCategory(
                type = type ?: throw missingProperty(
                    "type",
                    "type",
                    reader
                ),
                title = title ?: throw missingProperty(
                    "title",
                    "title",
                    reader
                ),
                shuiYing = shuiYing ?: throw missingProperty(
                    "shuiYing",
                    "shuiYing",
                    reader
                ),
                dot = dot
            )
        } else {
            // Defaults are needed: go through the synthetic constructor taking the mask
            // The reflective lookup runs once and is cached; two threads racing on the first call
            // just repeat the lookup.
            val localConstructor = constructorRef ?: WatermarkCategory::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // Arguments follow the lookup's parameter order: the four properties, then the mask,
            // then null in the marker slot.
            localConstructor.newInstance(
                type ?: throw missingProperty(
                    "type",
                    "type",
                    reader
                ),
                title ?: throw missingProperty(
                    "title",
                    "title",
                    reader
                ),
                shuiYing ?: throw missingProperty(
                    "shuiYing",
                    "shuiYing",
                    reader
                ),
                dot,
                mask,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        category: WatermarkCategory?
    ) {
        if (category == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys follow the options order and dot is always written, so reading this output back
        // takes the direct-constructor branch.
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, category.type)
        writer.name("title")
        stringAdapter.toJson(writer, category.title)
        writer.name("shuiYing")
        listOfWatermarkListDataAdapter.toJson(writer, category.shuiYing)
        writer.name("dot")
        booleanAdapter.toJson(writer, category.dot)
        writer.endObject()
    }

    /**
     * 39 is the exact length: 21 prefix characters, 17 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("WatermarkCategory")
        append(')')
    }
}
