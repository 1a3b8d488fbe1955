/*
 * Applies a confirmed name and text to one element in a fixed order. The fields come first so
 * refresh() draws the new values, then the optional tag re-sync, then the change report, so
 * listeners see the finished state.
 */
package watermark.edit

import app.dispatch.MultiActionRunnable
import brivitia.WatermarkState
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.view.WatermarkTextView

/**
 * The new label dialog's confirm action for an element of the edit panel: stores the entered
 * name and text, redraws the row, re-syncs the section tags ([rule], null for plain rows) and
 * reports the change.
 */
class WatermarkEditorViewModel(
    private val element: TextElement,
    private val view: WatermarkTextView,
    private val rule: MultiActionRunnable?
) : (String, String) -> Unit {

    override fun invoke(name: String, content: String) {
        element.name = name
        element.text = content
        view.refresh()
        // A null rule skips the re-sync.
        rule?.run()
        WatermarkState.onElementChanged(element)
    }
}
