/*
 * Plain dialog in a FrameDialogLayout without bottom-inset handling. Subclasses get the content
 * view through onHolderCreated, which runs while the holder is being built. The result reads and
 * writes the base class's extra.
 */
package app.dialog

import android.view.View
import android.view.ViewGroup
import app.dialog3.BaseDialog
import app.dialog3.DialogBox
import app.dialog3.DialogContentHolder
import app.ui.dialog.FrameDialogLayout

open class CustomDialog @JvmOverloads constructor(layoutId: Int = 0) :
    BaseDialog(layoutId) {
    inner class CustomDialogHolder(private val rootView: ViewGroup) : DialogContentHolder {

        override fun getView(): View = rootView

        init {
            // Runs inside the holder's init, so an override receives a holder whose construction
            // has not yet finished.
            this@CustomDialog.onHolderCreated(rootView, this)
        }

        override fun getResult(): Any? = extra

        override fun setResult(result: Any?) {
            extra = result
        }
    }

    final override fun createInterface(dialogView: ViewGroup): DialogContentHolder {
        return CustomDialogHolder(dialogView)
    }

    final override fun createDialog(context: DialogContext): DialogBox {
        return FrameDialogLayout(context).also { dialogLayout ->
            dialogLayout.onApplyBottomInset = null
        }
    }

    /**
     * 获取到Holder 对象
     */
    open fun onHolderCreated(dialogView: ViewGroup, dialogInterface: DialogContentHolder) {

    }
}
