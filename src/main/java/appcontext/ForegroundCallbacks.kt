/*
 * Counts started activities to detect foreground and background transitions, and mirrors created
 * and destroyed activities into AppContextHolder's list. The counter lives only in this instance,
 * so a single registered instance has to see every start and stop.
 */
package appcontext

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.torletor.foundation.BaseApplication
import java.lang.ref.WeakReference

/**
 * Keeps AppContextHolder's activity list and tells the application when it comes to the
 * foreground (the first started activity) and goes to the background (the last one stopped).
 */
class ForegroundCallbacks(private val app: BaseApplication) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppContextHolder.activities.add(WeakReference(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment tests the old value. With A then B started, the count goes 0→1
        // (foreground) then 1→2; stopping both goes 2→1 then 1→0 (background). Moving between the
        // app's own activities therefore fires neither.
        if (started++ == 0) app.back2Foreground()
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) app.go2Background()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Also drops references whose activity was already collected, so the list sheds dead
        // entries.
        AppContextHolder.activities.removeAll { it.get() == null || it.get() === activity }
    }
}
