/*
 * Builds a main-looper Handler whose messages are asynchronous, so they are not held back by
 * synchronization barriers, and exposes it as ASYNC_HANDLER. createHandlerAsync chooses its path
 * by API level. Any exception while building the handler leaves ASYNC_HANDLER null.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    @Volatile private var choreographer: Choreographer? = null

    // Null when the main-thread handler cannot be created
    val ASYNC_HANDLER: HandlerApi? = runCatching {
        HandlerWrapper(Looper.getMainLooper().createHandlerAsync())
    }.getOrNull()

    @JvmStatic
    fun Looper.createHandlerAsync(): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, this) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
                    .newInstance(this, null, true)
            } catch (e: NoSuchMethodException) {
                // Reached only when the three-argument constructor is missing. This plain Handler
                // posts ordinary synchronous messages.
                Handler(this)
            }
        }
    }
}
