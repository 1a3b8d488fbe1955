/*
 * Message dialog with an optional title, a message, an input field and buttons. Every field is
 * read once in the holder's init, so it must be set before the holder is created. The positive and
 * negative buttons first hide the keyboard for inputView, then call their listener or fall back to
 * dismissWithAnimation. The result reads and writes the base class's extra.
 */
package app.dialog

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import app.dialog3.BaseDialog
import app.dialog3.DialogContentHolder
import com.evradex.gsxj.R
import screen.ResourceUtil
import util.isNotNullOrEmpty

open class MessageDialog : BaseDialog(R.layout.dialog_layout_msg_dialog) {

    inner class MessageDialogHolder(private val rootView: ViewGroup) : DialogContentHolder {

        override fun getView(): View = rootView

        //输入框 对象
        val inputView: EditText

        init {
            //初始化控件
            val tvTitle = rootView.findViewById<TextView>(R.id.tv_dialog_title)
            val tvMsg = rootView.findViewById<TextView>(R.id.tv_dialog_msg)
            val btnConfirm = rootView.findViewById<TextView>(R.id.btn_dialog_positive)
            val btnCancel = rootView.findViewById<TextView>(R.id.btn_dialog_negative)
            val btnMiddle = rootView.findViewById<TextView>(R.id.btn_dialog_neutral)
            inputView = rootView.findViewById(R.id.et_dialog_input)
            //*配置弹窗标题
            val hasTitle = title.isNotNullOrEmpty()
            tvTitle.isVisible = hasTitle
            if (hasTitle) {
                tvTitle.text = title
            }
            //*配置消息内容
            val hasMessage = message.isNotNullOrEmpty()
            tvMsg.isVisible = hasMessage
            if (hasMessage) {
                if (title.isNullOrEmpty()) { //没标题时使用醒目样式
                    // textSize takes scaled pixels here, so the size follows the user's font
                    // scale.
                    tvMsg.textSize = 15F
                    tvMsg.setTextColor(ResourceUtil.getColor(R.color.dialogTextPrimary))
                    tvMsg.typeface = Typeface.DEFAULT_BOLD
                }
                tvMsg.text = message
            }
            // The positive button is always shown; a null positiveText leaves it with empty text.
            btnConfirm.text = positiveText
            btnConfirm.setOnClickListener(DialogClickListener(this, this@MessageDialog))
            //* 配置次要按钮
            val hasNegative = negativeText.isNotNullOrEmpty()
            btnCancel.isVisible = hasNegative
            if (hasNegative) {
                btnCancel.text = negativeText
                // Hides the keyboard, then calls negativeListener or dismisses.
                btnCancel.setOnClickListener {
                    toggleKeyboard(inputView, false)
                    // The dismiss fallback applies only when negativeListener is null.
                    negativeListener?.onClick(this) ?: dismissDialog()
                }
            }

            //* 配置中间按钮（没有文字）
            val hasNeutral = null.isNotNullOrEmpty()
            btnMiddle.isVisible = hasNeutral
            if (hasNeutral) {
                btnMiddle.text = null
                btnMiddle.setOnClickListener(DialogClickListener(this, this@MessageDialog))
            }
        }

        override fun getResult(): Any? = extra

        override fun setResult(result: Any?) {
            extra = result
        }

        fun dismissDialog() {
            // Dismisses through the outer dialog's animated path, not directly.
            this@MessageDialog.dismissWithAnimation()
        }
    }

    /**
     * Positive button: hides the keyboard, then calls positiveListener, or dismisses when there is
     * none. A listener replaces the default dismiss.
     */
    class DialogClickListener(
        private val holder: MessageDialogHolder,
        private val dialog: MessageDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.toggleKeyboard(holder.inputView, false)
            dialog.positiveListener?.onClick(holder) ?: holder.dismissDialog()
        }
    }

    final override fun createInterface(dialogView: ViewGroup): DialogContentHolder {
        return MessageDialogHolder(dialogView)
    }


    //*消息内容
    @JvmField
    var message: CharSequence? = null

    //*标题
    @JvmField
    var title: CharSequence? = null

    //*确认按钮
    @JvmField
    var positiveText: CharSequence? = null

    //*取消按钮
    @JvmField
    var negativeText: CharSequence? = null

    //*确认按钮回调
    @JvmField
    var positiveListener: DialogContentHolder.ButtonListener? = null

    //*取消按钮回调
    @JvmField
    var negativeListener: DialogContentHolder.ButtonListener? = null

}
