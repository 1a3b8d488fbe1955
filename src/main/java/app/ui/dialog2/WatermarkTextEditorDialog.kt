/*
 * The dialog opens with the element's name and current text. Only the callback's content is used,
 * and the same element instance is updated and posted, so listeners receive the piece that
 * changed.
 */
package app.ui.dialog2

import com.evradex.feat.watermark.old.event.WatermarkEvents
import com.evradex.feat.watermark.old.model.TextElement
import eventbus.proxy.EventBusFactory
import watermark.edit.NewLabelDialog

/**
 * Edits the text of one text piece of a placed watermark in the new label dialog. Saving sets the
 * text and posts onTextChanged, which redraws the piece and the sheet's row.
 */
class WatermarkTextEditorDialog(private val element: TextElement) {

    fun showDialog() {
        NewLabelDialog(NewLabelDialog.LabelData("编辑文本", null), element.name, element.text) { _, content ->
            element.text = content
            EventBusFactory.getEventBus<WatermarkEvents>().onTextChanged().post(element)
        }.showDialog()
    }
}
