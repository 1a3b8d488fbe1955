/*
 * Suspends until a permission request ends and resumes true only when every permission is granted.
 * If every permission is already granted, the call finishes at once. Otherwise one headless
 * PermissionRequestFragment per FragmentManager carries the request. It runs at once if that
 * fragment is resumed; if not, the fragment holds it until it resumes. The answer comes back
 * through the callback and listener adapters installed on the request.
 */
package app.permission

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.dispatch.DispatchRunnable
import appcontext.AppContextHolder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 请求运行所需的权限。
 *
 * 请求方法是一个挂起函数，可以在协程中调用。
 */
object PermissionRequester {
    // 请求运行所需的权限，全部授予时返回 true
    @JvmStatic
    suspend fun requestPermissions(permissionRequest: PermissionRequest): Boolean = suspendCancellableCoroutine { continuation ->
        // 设置权限请求取消回调，以便在请求被取消时返回 false
        // Each adapter resumes the same continuation; only the first of these callbacks counts.
        permissionRequest.callback = object : PermissionChecker.ResultCallbackAdapter() {
            override fun onCancelled() {
                if (continuation.isActive) continuation.resume(false)
            }
        }
        // Each call replaces the request's callback and listener, so one PermissionRequest object
        // serves one waiting caller at a time.
        permissionRequest.listener = object : PermissionChecker.PermissionResultListenerAdapter() {
            override fun onGranted(list: List<String>) {
                // isActive is also false once the caller's coroutine is cancelled, so a result
                // that arrives after cancellation is ignored instead of resumed.
                if (continuation.isActive) continuation.resume(true)
            }

            override fun onDenied(list: List<String>) {
                if (continuation.isActive) continuation.resume(false)
            }
        }
        // 检查权限请求中的每个权限是否都已授予
        val permissions = permissionRequest.permissions
        // 0 为普通权限已授予，10 为特殊权限已授予. An empty array counts as all granted, so
        // onGranted is called at once with an empty list.
        val allGranted = permissions.all {
            val status = PermissionChecker.checkPermission(it)
            // One status that is neither of these, such as PERMISSION_DENIED (-1), is enough to
            // send the whole request through the fragment.
            status == PackageManager.PERMISSION_GRANTED || status == 10
        }
        // When everything is already granted the continuation resumes here and no fragment or
        // dialog is involved.
        if (allGranted) {
            // Goes through the listener set above, so this path resumes true just as a granted
            // result would.
            permissionRequest.listener.onGranted(permissions.asList())
            return@suspendCancellableCoroutine
        }
        // 如果没有提供 FragmentManager，则从当前 Activity 获取
        // With no FragmentManager in the request, the current Activity must be a FragmentActivity.
        // Otherwise this throws before anything is requested.
        val fragmentManager = permissionRequest.fragmentManager
            ?: (AppContextHolder.getActivity() as? FragmentActivity
                ?: throw IllegalStateException("当前 Activity 不支持权限组件")).supportFragmentManager
        val tag = "permissions_helper"
        // Reusing the fragment found under this tag keeps one helper fragment per manager, so
        // repeated requests do not add duplicates.
        val fragment = fragmentManager.findFragmentByTag(tag) as? PermissionRequestFragment
            ?: PermissionRequestFragment().also {
                // 如果没有找到 PermissionRequestFragment，则创建一个新的
                fragmentManager.beginTransaction().add(it, tag).commitNow()
            }
        // 请求权限：片段已恢复时立即执行，否则暂存由片段在 onResume 时执行
        val dispatchRunnable = DispatchRunnable(permissionRequest, 10, fragment)
        // The commitNow above attached any new fragment synchronously, so its lifecycle state can
        // be checked here; commitNow throws if the manager's state is already saved.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            dispatchRunnable.run()
        } else {
            fragment.pendingRequest = dispatchRunnable
        }
    }
}
