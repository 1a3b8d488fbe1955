/*
 * Models a watermark section from JSON, holding a name and a pin flag, with an in-memory selection
 * state exposed through Checkable.
 */
package com.evradex.feat.watermark.model

import android.widget.Checkable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkSectionItem(
  val name: String,
  val isStick: Int = 0, // 是否置顶
) : Checkable {
    @Transient
    @Json(ignore = true)
    private var _checked = false

    override fun isChecked(): Boolean {
        return _checked
    }

    override fun setChecked(checked: Boolean) {
        this._checked = checked
    }

    override fun toggle() {
        // Kotlin property syntax over isChecked() and setChecked() flips _checked.
        isChecked = !isChecked
    }
}
