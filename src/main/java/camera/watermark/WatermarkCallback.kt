package camera.watermark

import app.dialog3.DialogContentHolder
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.view.WatermarkTextView
import watermark.edit.CoordFormatDialog
import brivitia.WatermarkState

/**
 * 处理天气格式选择对话框的结果
 *
 * @param first 文本元素
 * @param second 选项列表
 * @param third 水印文本视图
 */
class WatermarkCallback(
    val first: Any,
    val second: Any,
    val third: Any,
) : DialogContentHolder.DialogAttachCallback {

    /**
     * first, second and third are cast here, so a wrong argument order throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attach(dialog: DialogContentHolder) {

        val element = this.first as TextElement
        val options = this.second as List<CoordFormatDialog.CoordFormatItem>
        val textView = this.third as WatermarkTextView

        // A null result skips the update; an index outside options throws.
        (dialog.result as Int?)?.let { index ->

            element.weatherFormat = options[index].value as String
            textView.refresh()

            WatermarkState.markChanged(element)
        }
    }
}
