/*
 * Holds the state of one permission request and carries it through the system prompt, the settings
 * screen and the callbacks. DispatchRunnable must fill pendingPermissions, deniedPermissions, the
 * callbacks and rationaleBeforeRequest before requestNextPermission is called.
 * requestNextPermission launches a single-permission or multi-permission prompt. When nothing is
 * pending, it opens settings for the first denied permission instead. Prompt results go to
 * onPermissionsResult. When the user comes back from settings, onResume checks that permission.
 * Each outcome ends in resetRequest, which is also called when the fragment is destroyed.
 */
package app.permission

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.log.Logger
import app.settings.AppSettingsIntents
import app.toast.ToastUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

class PermissionRequestFragment : Fragment() {

    // 存储待请求的权限列表（剩余需要请求的权限）
    var pendingPermissions: Array<String>? = null

    // 存储需要引导到设置页授权的权限列表
    var deniedPermissions: Array<String>? = null

    // 结果回调（成功/拒绝）
    var resultCallback: PermissionChecker.PermissionResultListener? = null

    /**
     * cancelCallback is notified only by cancelRequest, while resultCallback can also get
     * onCancelled from onPermissionsResult.
     */
    var cancelCallback: PermissionChecker.ResultCallback? = null

    // 待执行的请求 Runnable（强引用持有，直到执行）
    var pendingRequest: Runnable? = null

    // 请求前各权限是否需要显示权限说明
    var rationaleBeforeRequest: Map<String, Boolean>? = null

    /**
     * dialogHandle holds either the object returned by the bridge or the AlertDialog that was
     * shown, and dismissDialog is its only reader.
     */
    var dialogHandle: Any? = null

    /**
     * 声明多权限请求启动器
     */
    val requestMultiplePermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { onPermissionsResult(it) }

    /**
     * 声明单个权限请求启动器
     */
    val singlePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> pendingPermissions?.firstOrNull()?.let { onPermissionsResult(mapOf(it to granted)) } }

    /**
     * 权限说明弹窗的确定：继续请求
     */
    @JvmField val continueRequest = Runnable { requestNextPermission() }

    /**
     * 权限说明弹窗的取消：结束本次请求
     */
    @JvmField val cancelRequest = Runnable {
        // Both callbacks run before resetRequest, because resetRequest nulls the callback fields.
        resultCallback?.onCancelled()
        cancelCallback?.onCancelled()
        resetRequest()
    }

    /**
     * Fragment 销毁时清除请求状态
     */
    override fun onDestroy() {
        // 重置所有请求状态，断开回调引用
        resetRequest()
        // State is cleared before super.onDestroy, so the callbacks are no longer held after the
        // fragment is destroyed.
        super.onDestroy()
    }

    /**
     * A pending request runnable takes precedence. It runs once and is dropped, and the
     * denied-permission check is skipped for this call.
     */
    override fun onResume() {
        // onResume also runs when the user returns from a settings screen opened by
        // requestNextPermission or onPermissionsResult.
        super.onResume()
        // 1. 还有待执行的 Runnable 时，执行它
        pendingRequest?.let {
            // 执行完前断开引用，只执行一次
            pendingRequest = null
            // 执行任务
            it.run()
            return
        }
        // 2. 检查需要去设置页授权的权限结果
        if (!deniedPermissions.isNullOrEmpty()) {
            // 取第一个权限检查授权结果
            val permission = deniedPermissions?.firstOrNull()
            // The callback gets a one-element list, and resetRequest then clears any further
            // denied permissions without reporting them.
            permission?.let {
                // 已获得权限，回调成功
                if (PermissionChecker.checkPermission(it) == 10) {
                    resultCallback?.onGranted(listOf(it))
                } else {
                    // 未获得权限，回调拒绝
                    resultCallback?.onDenied(listOf(it))
                }
                dismissDialog()
            }
            // 清除请求状态
            resetRequest()
        }
    }

    /**
     * 清除请求状态及回调引用
     */
    fun resetRequest() {
        // This does not clear pendingRequest or dialogHandle.
        Logger.debug("PermissionsRequestFragment", "权限请求完成, 清除回调等引用")
        pendingPermissions = null
        deniedPermissions = null
        resultCallback = null
        rationaleBeforeRequest = null
        cancelCallback = null
    }

    fun dismissDialog() {
        // 1. 优先尝试通过外部扩展关闭
        val handler = PermissionChecker.bridge
        if (handler != null) {
            // When a bridge is set, it receives the handle even when the handle is null.
            handler.onResult(dialogHandle)
        }
        // 2. 走原有流程 关闭自身管理的弹窗
        else if (dialogHandle is DialogInterface) {
            (dialogHandle as DialogInterface).dismiss()
        }
    }

    /**
     * 多权限请求结果回调
     */
    fun onPermissionsResult(permissionsResult: Map<String, Boolean>) {
        // 1. 处理结果回调
        val deniedList = permissionsResult.entries.asSequence()
            .filter { !it.value }
            .map { it.key }
            .toList()
        // Example: {A: true, B: false} calls onDenied([B]); onGranted is called only when every
        // entry is true, so an empty map calls onGranted with an empty list.
        if (deniedList.isEmpty()) {
            resultCallback?.onGranted(permissionsResult.keys.toList()) // 全部授权成功
        } else {
            resultCallback?.onDenied(deniedList)  // 存在拒绝的权限
        }

        // 2. 处理需要引导到设置页的权限
        val needSettingPermissions = mutableListOf<String>()
        deniedList.forEach { permission ->
            val rationaleBefore = rationaleBeforeRequest?.get(permission) ?: false
            val show = shouldShowRequestPermissionRationale(permission)
            // 请求前后都不显示权限说明且不是特殊权限时，需要去设置页授权
            if (!rationaleBefore && !show && !SettingsIntentFactory.isSpecialPermission(permission)) {
                // A permission is sent to settings only when it was denied, showed no rationale
                // both before and after the prompt, and is not one of SettingsIntentFactory's
                // special permissions.
                needSettingPermissions.add(permission)
            }
        }
        if (needSettingPermissions.isNotEmpty()) {
            // The listener can therefore get onDenied and then onCancelled for the same result.
            resultCallback?.onCancelled()
            // A single permission gets its own settings screen; two or more show a toast and open
            // the app settings page instead.
            if (needSettingPermissions.size == 1) {
                val intent = SettingsIntentFactory.getSettingsIntent(
                    requireContext(), needSettingPermissions.first()
                )
                ContextCompat.startActivity(requireContext(), intent, null)
            } else {
                ToastUtils.show("授权失败，请在设置页进行权限授权")
                // 多个权限跳转到应用详情页
                val intent = AppSettingsIntents.createAppSettingsIntent(requireContext())
                // Throws IllegalStateException before any activity is started when detached.
                ContextCompat.startActivity(requireActivity(), intent, null)
            }
        }
        // 清除请求状态
        resetRequest()
    }

    /**
     * 请求剩余的待授权权限（逐个/批量）
     */
    fun requestNextPermission() {
        // If both lists are null or empty, nothing is launched and no callback runs.
        when {
            // 存在待请求的权限（先请求这些）
            pendingPermissions.isNullOrEmpty().not() -> {
                // 只剩一个权限时单独请求
                val permissions = pendingPermissions.orEmpty()
                // A single permission uses singlePermissionLauncher, whose result handler reads
                // pendingPermissions again, so that field must not be cleared before the result
                // arrives.
                if (permissions.size == 1) {
                    singlePermissionLauncher.launch(permissions.first())
                } else {
                    // 多个权限：批量请求
                    requestMultiplePermissionsLauncher.launch(arrayOf(*permissions))
                }
            }
            // 无待请求权限时，引导到设置页授权
            deniedPermissions.isNullOrEmpty().not() -> {
                // Only the first denied permission opens a settings screen, and onResume later checks
                // that same permission.
                val permission = deniedPermissions.orEmpty().first()
                // requireContext throws IllegalStateException if the fragment is not attached.
                val context = requireContext()
                val intent = SettingsIntentFactory.getSettingsIntent(context, permission)
                // No reset happens here, because onResume needs deniedPermissions and the
                // callbacks when the user returns.
                ContextCompat.startActivity(context, intent, null)
            }
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
