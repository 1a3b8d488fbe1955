package app.main.coroutine

import androidx.fragment.app.Fragment
import app.callback.PermissionHandler
import app.callback.PermissionResultCallback
import app.openid.ByteStreamsKt
import app.permission.PermissionRequest
import app.permission.PermissionRequester
import app.utils.PermissionChecker
import com.evradex.watermark.ui.main.BottomActionHolder
import kotlinx.coroutines.launch

class SelectorPermissionHandler(private val holder: BottomActionHolder) : PermissionHandler {
    override fun onPermissionsResult(
        fragment: Fragment,
        permissions: Array<String>
    ): Boolean {
        // Answers from the current grant state; nothing is requested here.
        return PermissionChecker.hasPermissions(holder.activity, permissions)
    }

    override fun requestPermissions(
        fragment: Fragment,
        permissions: Array<String>,
        callback: PermissionResultCallback
    ) {
        // The callback runs in the launched coroutine only after the suspending request completes,
        // and gets the same permissions array.
        ByteStreamsKt.lifecycleScope(holder.activity).launch {
            val request = PermissionRequest(*permissions)
            val result = PermissionRequester.requestPermissions(request)
            callback.onResult(result, permissions)
        }
    }
}
