package camera.watermark

import app.dialog3.DialogContentHolder
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.view.WatermarkTextView
import watermark.edit.CoordFormatDialog
import brivitia.WatermarkState

/**
 * 处理天气格式选择对话框的结果
 *
 * @param textElement 文本元素
 * @param formatOptions 选项列表
 * @param weatherTextView 水印文本视图
 */
class WatermarkCallback(
    val textElement: Any,
    val formatOptions: Any,
    val weatherTextView: Any,
) : DialogContentHolder.DialogAttachCallback {

    /**
     * textElement, formatOptions and weatherTextView are cast here, so a wrong argument order
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attach(dialog: DialogContentHolder) {

        val element = this.textElement as TextElement
        val options = this.formatOptions as List<CoordFormatDialog.CoordFormatItem>
        val textView = this.weatherTextView as WatermarkTextView

        // A null result skips the update; an index outside options throws.
        (dialog.result as Int?)?.let { index ->

            element.weatherFormat = options[index].value as String
            textView.refresh()

            WatermarkState.markChanged(element)
        }
    }
}
