package com.evradex.feat.watermark.model

import x8.d0_2
import x8.i0_2
import x8.q_2
import x8.v_2
import y8.c_2

class BorderJsonAdapter(
    moshi: i0_2
) : q_2<Border>() {
    /**
     * The when branches below use these names' positions (0 is borderColor, 1 is borderWidth), so
     * reordering must change both places.
     */
    private val options: v_2.a_2 = v_2.a_2.a("borderColor", "borderWidth")

    private val watermarkColorAdapter: q_2<WatermarkColor> = moshi.b(
        WatermarkColor::class.java,
        emptySet(), "borderColor"
    )

    private val floatAdapter: q_2<Float> = moshi.b(
        Float::class.javaPrimitiveType!!,
        emptySet(), "borderWidth"
    )

    override fun fromJson(reader: v_2): Border {
        var borderColor: WatermarkColor? = null
        var borderWidth: Float? = null
        reader.b()
        // Unknown keys are skipped along with their values. If a key repeats, its last value wins.
        while (reader.p()) {
            when (reader.S(options)) {
                -1 -> {
                    reader.U()
                    reader.c0()
                }
                0 -> {
                    borderColor = watermarkColorAdapter.fromJson(reader)
                    // An explicit null fails at once, while a missing key fails only after the
                    // object is read.
                    if (borderColor == null) {
                        throw c_2.n("borderColor", "borderColor", reader)
                    }
                }
                1 -> {
                    borderWidth = floatAdapter.fromJson(reader)
                    if (borderWidth == null) {
                        throw c_2.n("borderWidth", "borderWidth", reader)
                    }
                }
            }
        }
        reader.i()
        
        if (borderColor == null) throw c_2.h("borderColor", "borderColor", reader)
        if (borderWidth == null) throw c_2.h("borderWidth", "borderWidth", reader)
        return Border(borderColor, borderWidth)
    }

    override fun toJson(writer: d0_2, value_: Border?) {
        // A null Border cannot be written directly.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.u("borderColor")
        watermarkColorAdapter.toJson(writer, value_.borderColor)
        writer.u("borderWidth")
        floatAdapter.toJson(writer, value_.borderWidth)
        writer.o()
    }

    /**
     * The capacity is 28: "GeneratedJsonAdapter(" has 21 characters, "Border" has 6, and ")" has
     * 1.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Border").append(')')
    }
}
