/*
 * View and dialog helpers: rounded-corner clipping through an extension property, and a single
 * call that configures a dialog and then shows it.
 */
package arch.potato.widget.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.dialog3.BaseDialog

var View.outlineRadius: Float
    get() = 0F
    set(value) {
        // Zero restores the background-based outline and turns clipping off.
        if (value == 0F) {
            clipToOutline = false
            outlineProvider = ViewOutlineProvider.BACKGROUND
            return
        }
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Width and height are read when the outline is requested, so the rounded rect
                // follows later layout changes.
                outline.setRoundRect(0, 0, view.width, view.height, value)
            }
        }
    }

inline fun <reified D : BaseDialog> showDialog(dialog: D, crossinline builder: D.() -> Unit = {}) {
    // The builder runs first, so its settings are in place before the dialog is shown.
    builder(dialog)
    dialog.showDialog()
}
