package com.evradex.watermark

import app.dialog2.MessageDialogBuilder
import common.Preferences
import app.dialog.MessageDialog
import helper.CloseHelper
import app.ui.base.InsetsListener
import app.permission.PermissionHost
import app.dialog3.BaseDialog

class PermissionDialogCallback : PermissionHost {

    override fun createDialog(config: PermissionHost.DialogConfig): MessageDialog = MessageDialogBuilder(
            Preferences.apply(config.title) as String? ?: "申请权限",
            config.content,
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setCustomTitle("确认")
            setCustomTitleStyle(InsetsListener(16, config))
            setCustomMessage("取消")
            setCustomMessageStyle(CloseHelper(16, config))
        }.create().apply {
            showDialog()
        }

    override fun onResult(dialog: Any?) {
        (dialog as? BaseDialog)?.dismissWithAnimation()
    }
}
