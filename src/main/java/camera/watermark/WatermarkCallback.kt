package camera.watermark

import androidx.camera.view.PreviewView
import androidx.camera.view.a_2
import androidx.camera.view.c_2
import app.dialog.StateMachine
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.view.WatermarkTextView
import watermark.edit.EditOption
import brivitia.WatermarkState
import x.x_2

/**
 * 共用的回调实现类：
 * 预览 surface 不再使用时清理状态观察者，或处理天气格式选择对话框的结果
 *
 * @param first 预览回调所属对象，或文本元素
 * @param second 流状态观察者，或选项列表
 * @param third 相机信息，或水印文本视图
 */
class WatermarkCallback(
    val first: Any,
    val second: Any,
    val third: Any,
) : c_2.a_2, StateMachine.DialogAttachCallback {

    /**
     * Shared Runnable and dialog-attach callback; first, second and third are cast per method, so
     * a wrong argument order throws ClassCastException.
     */
    override fun a() {

        val provider = this.first as PreviewView.a
        val observer = this.second as a_2
        val camera = this.third as x_2

        // compareAndSet succeeds only while this observer is still stored, so IDLE is posted at
        // most once and a newer observer is not reset.
        if (provider.`this$0`.f.compareAndSet(observer, null)) {
            observer.b(PreviewView.f_2.IDLE)
        }
        observer.e?.let {
            it.cancel(false)
            observer.e = null
        }
        camera.d().e(observer)
    }

    override fun attach(dialog: StateMachine) {

        val element = this.first as TextElement
        val options = this.second as List<EditOption.Item>
        val textView = this.third as WatermarkTextView

        // A null result skips the update; an index outside options throws.
        dialog.getResult<Int>()?.let { index ->

            element.weatherFormat = options[index].text as String
            textView.refresh()

            WatermarkState.markChanged(element)
        }
    }
}
