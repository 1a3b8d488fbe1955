/*
 * Dialog that can be placed next to an anchor view. onShown hides the content and posts a
 * PopupPositioner on the anchor, so positioning runs after the anchor's next layout pass. The
 * anchor reference is dropped afterwards, so each show needs a fresh anchorView to be positioned.
 */
package app.dialog

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import app.dialog3.BaseDialog
import app.dialog3.DialogContentHolder
import task.PopupPositioner
import java.lang.ref.WeakReference

open class PopupDialog @JvmOverloads constructor(dialogLayoutId: Int = Resources.ID_NULL) :
    BaseDialog(dialogLayoutId) {
    var anchorId = 0
    var offset = 0f
    var anchorView: WeakReference<View>? = null
    var mode: Int = 1

    inner class PopupDialogHolder(private val rootView: ViewGroup) : DialogContentHolder {

        override fun getView(): View = rootView

        override fun getResult(): Any? = extra

        override fun setResult(result: Any?) {
            extra = result
        }
    }

    final override fun onShown(view: ViewGroup) {
        super.onShown(view)
        // Without an anchor, or once it has been collected, the popup is shown where the base
        // layout puts it.
        if (anchorView == null) return
        val anchor = anchorView!!.get()
        if (anchor == null) return //锚点View 为空
        //获取到弹窗View
        // 取到原始内容
        val content = (dialog as ViewGroup).getChildAt(0)!!
        //先隐藏弹窗View
        content.visibility = View.INVISIBLE
        //等待下一次绘制
        anchor.post(PopupPositioner(content, anchor, this))
        // Clearing the reference stops the popup from keeping the anchor alive and from reusing it
        // on a later show.
        anchorView?.clear()
        anchorView = null
    }

    final override fun createInterface(dialogView: ViewGroup): DialogContentHolder {
        return PopupDialogHolder(dialogView)
    }

}
