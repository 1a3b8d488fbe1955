/*
 * Describes one watermark entry read from JSON, and tracks whether the entry is selected through
 * the Checkable interface.
 */
package com.evradex.feat.watermark.model

import android.widget.Checkable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkListData(
val syName: String,
val resId: Int,
val folderName: String,
val jsonName: String,
val thumbPath: String, // 预览图路径
val thumbWidth: Int = 0,
val thumbHeight: Int = 0,
val version: String,
) : Checkable{
    /**
     * This flag sits outside the constructor, so JSON never carries it and equals, hashCode and
     * copy ignore it. Every new or copied instance starts unchecked.
     */
    @Transient
    @Json(ignore = true)
    private var isChecked: Boolean = false

    override fun isChecked(): Boolean {
        return isChecked
    }

    override fun setChecked(checked: Boolean) {
        this.isChecked = checked
    }

    override fun toggle() {
        setChecked(!isChecked())
    }
}
