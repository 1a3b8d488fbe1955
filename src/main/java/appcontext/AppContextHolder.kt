/*
 * A process-wide registry in which every accessor reads from just two fields: contextRef, set once
 * at startup, and activities, which grows and shrinks with the lifecycle callbacks. The many
 * same-valued functions are Java-callable aliases of appContext and currentActivity.
 */
package appcontext

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/**
 * Holds the application context (set by BaseApplication) and the app's activities in start
 * order, fed by ForegroundCallbacks.
 */
object AppContextHolder {

    @JvmField
    var contextRef: WeakReference<Context>? = null

    /** The created activities, the newest last. */
    @JvmField
    val activities = ArrayList<WeakReference<Activity>>()

    /**
     * Needs contextRef set and its context still reachable; otherwise the !! throws
     * NullPointerException.
     */
    @JvmStatic
    val appContext: Context get() = contextRef!!.get()!!.applicationContext ?: contextRef!!.get()!!

    @JvmStatic
    fun get(): Context = appContext

    @JvmStatic
    fun getContext(): Context = appContext

    @JvmStatic
    fun context(): Context = appContext

    /** The newest activity that is not finishing, or null. */
    @JvmStatic
    val currentActivity: Activity?
        get() = activities.asReversed().firstNotNullOfOrNull { ref -> ref.get()?.takeIf { !it.isFinishing } }

    @JvmStatic
    fun currentActivity(): Activity? = currentActivity

    @JvmStatic
    fun getActivity(): Activity? = currentActivity

    /**
     * Falls back to the application context when no activity is alive and unfinished.
     */
    @JvmStatic
    fun getCurrentContext(): Context = currentActivity ?: appContext
}
