/*
 * Adds a custom text cell to the current watermark. Any of three nulls ends it silently: no
 * current detail, no layer with a text cell, or a created cell without a text piece. The canvas is
 * set on the view before the panel and the state hear of the element.
 */
package edit

import brivitia.WatermarkState
import watermark.edit.WatermarkEditPanel

/**
 * The confirm action of the "add a custom label" dialog: copies the last text cell of the
 * watermark as a new cell with the entered name and text, redraws the watermark and lists the new
 * item in [panel].
 */
class NewLabelCallback(private val panel: WatermarkEditPanel) : (String, String) -> Unit {

    override fun invoke(name: String, content: String) {
        val detail = WatermarkState.detail ?: return
        // Only a layer whose cells hold a text piece can serve as the template.
        val layer = detail.canvas.layers.lastOrNull { layer ->
            layer.cells?.any { it.textPiece != null } == true
        } ?: return
        val element = layer.createCustomCell(name, content)?.textPiece ?: return
        WatermarkState.view?.setCanvas(detail.canvas)
        panel.addElement(element)
        WatermarkState.onElementChanged(element)
    }
}
