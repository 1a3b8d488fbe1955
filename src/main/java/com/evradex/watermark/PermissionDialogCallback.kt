/*
 * Shows a permission-request dialog built from a host-supplied config: createDialog builds it,
 * shows it at once and returns it, and onResult later closes whatever it is handed.
 */
package com.evradex.watermark

import app.dialog2.MessageDialogBuilder
import app.dialog.MessageDialog
import app.permission.PermissionHost
import app.dialog3.BaseDialog
import app.dialog3.DialogContentHolder

class PermissionDialogCallback : PermissionHost {

    override fun createDialog(config: PermissionHost.DialogConfig): MessageDialog = MessageDialogBuilder(
            config.title ?: "申请权限",
            config.content,
        ).apply {
            // Back presses and outside taps cannot close it, so it only closes through a button.
            cancelable = false
            canceledOnTouchOutside = false
            // The positive button goes on with the request, the negative one cancels it; both
            // close the dialog.
            positiveText = "确认"
            positiveListener = DialogContentHolder.ButtonListener { config.onPositive?.run(); it.dismissDialog() }
            negativeText = "取消"
            negativeListener = DialogContentHolder.ButtonListener { config.onNegative?.run(); it.dismissDialog() }
        }.create().apply {
            showDialog()
        }

    /**
     * Null or anything other than a BaseDialog is ignored.
     */
    override fun onResult(dialog: Any?) {
        (dialog as? BaseDialog)?.dismissWithAnimation()
    }
}
