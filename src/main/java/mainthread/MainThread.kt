/*
 * Gives Java and Kotlin callers one main-looper Handler and one main-dispatcher coroutine scope,
 * both created when the object is first used.
 */
package mainthread

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope

/**
 * The main thread's handler and a coroutine scope that runs on it for the app's whole life.
 */
object MainThread {
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * MainScope pairs the main dispatcher with a supervisor job, so one failed child coroutine
     * doesn't cancel the others.
     */
    @JvmStatic
    val scope: CoroutineScope = MainScope()

    /** The same scope under the name some callers use. */
    @JvmStatic
    val main: CoroutineScope get() = scope

    /**
     * False on a thread with no Looper, since myLooper() is then null.
     */
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
