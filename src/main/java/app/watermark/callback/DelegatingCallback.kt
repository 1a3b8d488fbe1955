/*
 * Casts three untyped constructor arguments differently depending on which callback runs. As a
 * dialog listener it stores the chosen coordinate format on a text element. As a button listener
 * it closes a message dialog and opens a font download dialog.
 */
package app.watermark.callback

import arch.potato.widget.util.WatermarkFont

import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.view.WatermarkTextView

import app.dialog.MessageDialog
import app.dialog3.DialogContentHolder
import app.watermark.editor.WatermarkEditorFragment
import app.ui.dialog2.DownloadFontDialog
import watermark.edit.CoordFormatDialog
import brivitia.WatermarkState

// 委托回调类，按mode区分不同的回调逻辑
class DelegatingCallback(
    private val target: Any?,
    private val source: Any?,
    private val extra: Any?,
    private val mode: Int = 0
) : DialogContentHolder.DialogShowListener,
    DialogContentHolder.ButtonListener {

    override fun onDialogEvent(dialog: DialogContentHolder) {
        val target = target as TextElement
        val source = source as List<CoordFormatDialog.CoordFormatItem>
        val extra = extra as WatermarkTextView
        // result is an index into source; a null result leaves the element and view untouched.
        val result = dialog.result as Int?
        if (result != null) {
            val value = source[result].value
            target.latFormat = value as Int
            // The view is refreshed before WatermarkState is told the element changed.
            extra.refresh()
            WatermarkState.onElementChanged(target)
        }
    }

    override fun onClick(holder: MessageDialog.MessageDialogHolder) {
        val target = target as WatermarkFont
        val source = source as WatermarkEditorFragment
        val extra = extra as LocalWatermark
        // The message dialog is dismissed before the font download dialog is shown, with a
        // callback bound to the editor fragment and watermark.
        holder.dismissDialog()
        DownloadFontDialog(
            target,
            WatermarkEditorFragment.WatermarkFileCallback(source, extra)
        ).showDialog()
    }
}
