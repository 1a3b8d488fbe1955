/*
 * Shows a modal agreement notice whose two bracketed titles link to the terms-of-use and
 * privacy-policy URLs, and records acceptance. The agree button launches a DataStore write of 1
 * under the key "user_agreement", runs onAgreeListener and dismisses with the exit animation. The
 * refuse button only runs onRefuseListener and leaves the dialog showing.
 */
package app.agreement

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import mainthread.MainThread
import util.CoroutineUtils.enterAnimation
import util.CoroutineUtils.exitAnimation
import storage.dataStore
import app.dialog.CustomDialog
import app.intent.IntentHelper
import app.url.toUrl
import com.evradex.gsxj.R
import com.evradex.gsxj.databinding.DialogUserAgreementBinding
import kotlinx.coroutines.launch

class UserAgreementDialog : CustomDialog(
    layoutId = R.layout.dialog_user_agreement,
) {
    private lateinit var binding: DialogUserAgreementBinding
    var onAgreeListener: Runnable? = null
    var onRefuseListener: Runnable? = null

    init {
        // With both flags off, an outside touch does not close the dialog, so the user has to
        // answer through one of the buttons.
        canceledOnTouchOutside = false
        cancelable = false
        val enterAnimation = enterAnimation(320)
        this.enterAnimation = enterAnimation
        exitAnimation = exitAnimation(240)
    }

    override fun onViewCreated(view: ViewGroup) {
        // Binds from the ll_dialog_root child rather than from the passed view, so that layout is
        // the binding's root.
        binding = DialogUserAgreementBinding.bind(view.findViewById<View>(R.id.ll_dialog_root))
        binding.tvAgreementContent.apply {
            // Without this movement method, taps on the link spans in the text would not reach
            // them.
            movementMethod = LinkMovementMethod.getInstance()
        }
        val appName = requireContext().getString(R.string.app_name)
        binding.tvAgreementContent.apply {
            val terms = SpannableStringBuilder()
            terms.append("请充分阅读并理解")

            // The span covers exactly the appended title, so only the bracketed name reacts to a
            // tap and opens its URL with dialogContext.
            terms.append("《${appName}用户协议》", AgreementLinkSpan {
                IntentHelper.openUrl(dialogContext, getString(R.string.url_terms_of_use).toUrl())
            }, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            terms.append("及")
            terms.append("《${appName}隐私政策》", AgreementLinkSpan {
                IntentHelper.openUrl(dialogContext, getString(R.string.url_privacy_policy).toUrl())
            }, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            terms.append("\n\n")

            terms.append("1、经授权，我们会收集您的设备信息与运行日志以保障系统运行。我们将严格按照上述协议保护您的信息安全；\n\n")

            terms.append("2、摄像头、麦克风、定位、存储等敏感权限均不会默认开启，只有经过明示授权才会为实现功能或服务时使用，您均可以拒绝且不影响您其他功能继续使用。")
            text = SpannedString(terms)
        }
        // The write is only launched here; the listener and the dismissal follow at once without
        // waiting for it to finish.
        binding.btnAgree.setOnClickListener {
            // The app-wide scope, so that closing the dialog does not cancel the write.
            MainThread.scope.launch {
                // Remember that the user accepted the agreement
                val key = intPreferencesKey("user_agreement")
                val dataStore = requireContext().dataStore
                dataStore.edit {
                    it[key] = 1
                }
            }
            onAgreeListener?.run()
            dismissWithAnimation()
        }
        binding.btnRefuse.setOnClickListener {
            // Does not dismiss; what happens after a refusal is left to the listener.
            onRefuseListener?.run()
        }
    }

    companion object {
        /**
         * 0 differs from the 1 stored on agreeing.
         */
        const val defaultValue = 0
    }
}
