/*
 * Runs one queued task picked by the integer taskType; only the value 10 has a branch, and it
 * starts a permission request on a PermissionRequestFragment. It reads each requested permission's
 * state through PermissionChecker and splits the permissions into a list to request at runtime and
 * a list to send to settings. Both lists and the listener's callbacks are written into the
 * fragment's fields. It then either reports success at once, shows a rationale dialog
 * (bridge-built or an AlertDialog), or hands control to fragment.requestNextPermission().
 */
package app.dispatch

import android.app.AlertDialog
import android.content.pm.PackageManager
import app.permission.CancelClickListener
import app.permission.OkClickListener
import app.permission.PermissionChecker
import app.permission.PermissionHost
import app.permission.PermissionRequest
import app.permission.PermissionRequestFragment

/**
 * 按 taskType 分派执行的任务，target 与 payload 的类型随 taskType 而定
 */
class DispatchRunnable(
    val target: Any?,
    val taskType: Int,
    val payload: Any?
) : Runnable {
    override fun run() {
        // Any taskType other than 10 falls through the when and does nothing.
        when (taskType) {
            10 -> {
                // Both casts throw ClassCastException if target or payload has the wrong type for
                // this taskType.
                val request = target as PermissionRequest
                val fragment = payload as PermissionRequestFragment
                val title = request.message
                val listener = request.listener
                val callback = request.callback
                val permissions = request.permissions
                val needRequest = ArrayList<String>(permissions.size)
                val needSettings = ArrayList<String>(permissions.size)
                for (permission in permissions) {
                    // Example: for [A, B, C] where A returns PERMISSION_DENIED, B returns -11 and
                    // C returns any other value, needRequest becomes [A], needSettings becomes
                    // [B], and C goes on neither list.
                    val result = PermissionChecker.checkPermission(permission)
                    if (result != -11) {
                        if (result == PackageManager.PERMISSION_DENIED) {
                            needRequest.add(permission)
                        }
                    } else {
                        needSettings.add(permission)
                    }
                }
                fragment.pendingPermissions = needRequest.toTypedArray()
                val deniedPermissions = needSettings.toTypedArray()
                fragment.deniedPermissions = deniedPermissions
                // When both lists are empty, the listener gets every original permission and the
                // fragment's callbacks are never set.
                if (fragment.pendingPermissions.isNullOrEmpty() && deniedPermissions.isEmpty()) {
                    // 无需请求任何权限，直接回调成功
                    listener?.onGranted(permissions.toList())
                } else {
                    fragment.resultCallback = listener
                    fragment.cancelCallback = callback
                    // 记录请求前各权限是否需要显示说明
                    fragment.rationaleBeforeRequest = buildMap {
                        fragment.pendingPermissions?.forEach { permission ->
                            put(permission, fragment.shouldShowRequestPermissionRationale(permission))
                        }
                    }
                    var message: String? = null
                    val rationale = request.textProvider
                    if (rationale != null) {
                        // The rationale text covers both lists, with pending permissions first and
                        // then the settings permissions.
                        message = rationale.formatRationale(fragment.pendingPermissions!! + fragment.deniedPermissions!!)
                    }
                    // A null or empty message skips the dialog and goes straight to requesting.
                    if (!message.isNullOrEmpty()) {
                        val bridge = PermissionChecker.bridge
                        // The stored handle is what dismissDialog later passes back to the bridge
                        // or dismisses itself.
                        fragment.dialogHandle = if (bridge != null) {
                            bridge.createDialog(
                                PermissionHost.DialogConfig(
                                    title, message, fragment.continueRequest, fragment.cancelRequest
                                )
                            )
                        } else {
                            // The dialog cannot be cancelled, so it closes only through one of its
                            // two buttons; each button listener is given the fragment.
                            AlertDialog.Builder(fragment.requireContext()).setCancelable(false).setMessage(message)
                                .setPositiveButton("确认", OkClickListener(fragment))
                                .setNegativeButton("取消", CancelClickListener(fragment)).show()
                        }
                    } else {
                        fragment.requestNextPermission()
                    }
                }
            }
        }
    }
}
