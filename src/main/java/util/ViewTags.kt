/*
 * Keeps the logo's position id on a view under a fixed tag key; the getter returns null when the
 * tag is unset or isn't a String.
 */
package util

import android.view.View
import com.evradex.gsxj.R

/**
 * The brand logo's position id, kept on its view.
 */
object ViewTags {
    fun setPositionTag(view: View, positionId: String) {
        view.setTag(R.id.tag_logo_position, positionId)
    }

    fun getPositionTag(view: View): String? = view.getTag(R.id.tag_logo_position) as? String
}
