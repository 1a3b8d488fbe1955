/*
 * Converts StickerCategory objects to and from JSON objects with the keys type, title, folderName,
 * titleIcon, tiezhi and dot, handing each value to an adapter taken from the Moshi instance at
 * construction. fromJson accepts keys in any order, skips unknown ones and rejects explicit nulls.
 * It records in a bit mask whether dot was present. When dot was present it calls the primary
 * constructor. Otherwise it calls the defaults constructor, found by reflection and cached in
 * constructorRef, so the class default for dot applies. toJson always writes all six keys in a
 * fixed order.
 */
package com.evradex.feat.watermark.old.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class StickerCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<StickerCategory>() {
    /**
     * The position of each name fixes the index selectName returns: 0 for type up to 5 for dot.
     * Reordering these names means changing the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "title", "folderName",
            "titleIcon", "tiezhi", "dot")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
            "type")

    /**
     * This one String adapter serves title, folderName and titleIcon, since they share a type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    /**
     * The type is built as a parameterized list of Sticker so that Moshi looks up an adapter for
     * the whole list, not for a single element.
     */
    private val listOfStickerAdapter: JsonAdapter<List<Sticker>> =
            moshi.adapter<List<Sticker>>(Types.newParameterizedType(MutableList::class.java,
            Sticker::class.java), emptySet(), "tiezhi")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "dot")

    /**
     * Volatile makes a constructor cached by one thread visible to the others. If two threads
     * race, the lookup only runs twice and stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<StickerCategory>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("StickerCategory").append(')')
    }

    override fun fromJson(reader: JsonReader): StickerCategory {
        var type: Int? = null
        var title: String? = null
        var folderName: String? = null
        var titleIcon: String? = null
        var tiezhi: List<Sticker>? = null
        // If dot never appears, bit 0x20 of mask0 stays set, and the defaults constructor uses the
        // class default instead of this false.
        var dot: Boolean = false

        // -1 has every bit set, meaning every defaultable parameter takes its default. Only bit
        // 0x20, for dot as the sixth parameter, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown key and its entire value, nested objects included, are
                    // discarded so that reading continues at the next name.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property throws at once instead of being stored.
                    type = intAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type",
                            reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title",
                            "title", reader)
                }
                2 -> {
                    folderName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("folderName",
                            "folderName", reader)
                }
                3 -> {
                    titleIcon = stringAdapter.fromJson(reader) ?: throw unexpectedNull("titleIcon",
                            "titleIcon", reader)
                }
                4 -> {
                    tiezhi = listOfStickerAdapter.fromJson(reader) ?: throw unexpectedNull("tiezhi",
                            "tiezhi", reader)
                }
                5 -> {
                    dot = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("dot", "dot",
                            reader)
                    // dot was given, so clear its bit in the defaults mask
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -33 is -1 with only bit 0x20 cleared (-1 and 0x20.inv() = -33), so dot was read and no
        // default is needed. The primary constructor can then be called without reflection.
        if (mask0 == -33) {
            // All parameters with defaults are set, invoke the constructor directly
            return StickerCategory(
                    type = type ?: throw missingProperty("type", "type", reader),
                    title = title ?: throw missingProperty("title", "title", reader),
                    folderName = folderName ?: throw missingProperty("folderName", "folderName",
                    reader),
                    titleIcon = titleIcon ?: throw missingProperty("titleIcon", "titleIcon", reader),
                    tiezhi = tiezhi ?: throw missingProperty("tiezhi", "tiezhi", reader),
                    dot = dot
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
                    ?: StickerCategory::class.java.getDeclaredConstructor(Int::class.java,
                            String::class.java, String::class.java, String::class.java,
                            MutableList::class.java, Boolean::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments follow the looked-up signature: the six properties, then mask0, then
            // null for the marker parameter. The five required properties are checked only now,
            // after the whole object has been read, so a missing one is reported at the end of the
            // object.
            return localConstructor.newInstance(
                    type ?: throw missingProperty("type", "type", reader),
                    title ?: throw missingProperty("title", "title", reader),
                    folderName ?: throw missingProperty("folderName", "folderName", reader),
                    titleIcon ?: throw missingProperty("titleIcon", "titleIcon", reader),
                    tiezhi ?: throw missingProperty("tiezhi", "tiezhi", reader),
                    dot,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: StickerCategory?) {
        if (value_ == null) {
            // Null input is rejected. Callers that need to write null must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // dot is always written, so output from this adapter takes the direct-constructor path
        // when it is read back.
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("folderName")
        stringAdapter.toJson(writer, value_.folderName)
        writer.name("titleIcon")
        stringAdapter.toJson(writer, value_.titleIcon)
        writer.name("tiezhi")
        listOfStickerAdapter.toJson(writer, value_.tiezhi)
        writer.name("dot")
        booleanAdapter.toJson(writer, value_.dot)
        writer.endObject()
    }
}
