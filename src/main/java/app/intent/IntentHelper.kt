/*
 * Starts an ACTION_VIEW intent for a link, ignores a null uri and shows a toast when no app can
 * handle it.
 */
package app.intent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.toast.ToastUtils

/**
 * Opens web pages in the browser.
 */
object IntentHelper {
    @JvmStatic
    fun openUrl(context: Context, uri: Uri?) {
        if (uri == null) return
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Starting an activity from a non-Activity context without NEW_TASK throws, so the flag is
        // added only in that case.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show("没有可以打开链接的应用")
        }
    }
}
