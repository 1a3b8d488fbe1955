/*
 * Shows content in a bottom sheet. createDialog builds a BottomSheetDialogLayout, gives it the
 * optional bottom-inset callback and inflates the default container into it when one is used.
 * createInterface wraps the dialog view in a holder whose result reads and writes the base class's
 * extra. isDismissBlocked reads the layout's IME flag and clears it, and onDismissed chains
 * onDismissListener after the base handling. bottomInsetListener is copied only inside
 * createDialog, so it must be set before the dialog is built.
 */
package app.dialog

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog3.BaseDialog
import app.dialog3.DialogBox
import app.dialog3.DialogContentHolder
import app.ui.dialog.BottomSheetDialogLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.evradex.gsxj.R

open class BottomDialog @JvmOverloads constructor(
    dialogLayoutId: Int = 0,
    /** 是否使用内置容器 */
    useContainer: Boolean = true
) : BaseDialog(dialogLayoutId) {

    /**
     * ID_NULL means no container: createDialog then skips inflation, so the layout's own content
     * is used as it is.
     */
    val containerLayoutId: Int =
        if (useContainer) R.layout.layout_default_bottom_dialog_container
        else Resources.ID_NULL

    /** 底部 inset 回调 */
    var bottomInsetListener: BottomSheetDialogLayout.InsetApplier? = null

    /** 关闭回调 */
    var onDismissListener: (() -> Unit)? = null

    inner class BottomDialogHolder(private val rootView: ViewGroup) : DialogContentHolder {

        override fun getView(): View = rootView

        override fun getResult(): Any? = extra

        override fun setResult(result: Any?) {
            extra = result
        }
    }

    final override fun createInterface(dialogView: ViewGroup): DialogContentHolder {
        return BottomDialogHolder(dialogView)
    }

    final override fun createDialog(context: DialogContext): DialogBox {
        return BottomSheetDialogLayout(context, null).also { dialogLayout ->
            //应用底部 inset 回调
            bottomInsetListener?.let {
                dialogLayout.onApplyBottomInset = it
            }
            //使用内置容器
            if (containerLayoutId != Resources.ID_NULL) {
                // Passing true for attachToRoot adds the inflated container as a child of the
                // sheet layout.
                LayoutInflater.from(context).inflate(containerLayoutId, dialogLayout, true)
            }
        }
    }

    /**
     * 返回 imeShownBeforeTouch 标记并将其清除
     */
    final override fun isDismissBlocked(): Boolean {
        // Assumes dialog is the BottomSheetDialogLayout built by createDialog. The flag is read
        // and then reset, so only the first check after the IME was up returns true and later
        // checks return false.
        return (dialog as BottomSheetDialogLayout).let {
            it.imeShownBeforeTouch.also { v ->
                it.imeShownBeforeTouch = false
            }
        }
    }

    override fun onDismissed() {
        super.onDismissed()
        onDismissListener?.invoke()
    }

    /**
     * 拿到BottomSheet 行为
     */
    fun getBottomBehaviour(): BottomSheetBehavior<View> =
        checkNotNull(dialog) { "Dialog View 尚未创建" }.let {
            (it.self as BottomSheetDialogLayout).bottomSheetBehavior
        }
}
