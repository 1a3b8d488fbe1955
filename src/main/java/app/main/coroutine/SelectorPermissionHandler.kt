package app.main.coroutine

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.permission.PermissionChecker
import app.permission.PermissionRequest
import app.permission.PermissionRequester
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.evradex.watermark.ui.main.BottomActionHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectorPermissionHandler(private val holder: BottomActionHolder) : OnPermissionsInterceptListener {
    override fun hasPermissions(
        fragment: Fragment,
        permissions: Array<String>
    ): Boolean {
        // Answers from the current grant state; nothing is requested here.
        return permissions.all { PermissionChecker.checkPermission(it) == android.content.pm.PackageManager.PERMISSION_GRANTED }
    }

    override fun requestPermission(
        fragment: Fragment,
        permissions: Array<String>,
        callback: OnRequestPermissionListener
    ) {
        // The callback runs in the launched coroutine only after the suspending request completes,
        // and gets the same permissions array.
        // Dispatched, not run at once: the picker asks from its onViewCreated, while its
        // FragmentManager is still executing, and the request adds a fragment there.
        holder.activity.lifecycleScope.launch(Dispatchers.Main) {
            val request = PermissionRequest(*permissions)
            val result = PermissionRequester.requestPermissions(request)
            callback.onCall(permissions, result)
        }
    }
}
