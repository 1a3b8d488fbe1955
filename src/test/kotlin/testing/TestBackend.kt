/*
 * Starts the backend server on the first read of url and writes its address into AppConfig before
 * AppConfig.build(). setUp also puts the application into AppContextHolder and then forces the
 * start.
 */
package testing

import appcontext.AppContextHolder
import config.AppConfig
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn
import java.lang.ref.WeakReference

/**
 * One stand-in backend for the test run, with the app pointed at it the way WmApp's start does
 * (base URL, host URL, Retrofit), and the app context holder set as BaseApplication sets it.
 */
object TestBackend {
    val standIn = BackendStandIn()

    val url: String by lazy {
        val url = standIn.start()
        AppConfig.baseUrl = url
        // The host URL is the base URL with a trailing slash.
        AppConfig.hostUrl = "$url/"
        // The safe call skips this step when no Retrofit builder is set.
        AppConfig.retrofitBuilder?.baseUrl(url)
        AppConfig.build()
        url
    }

    fun setUp() {
        AppContextHolder.contextRef = WeakReference(RuntimeEnvironment.getApplication())
        url
    }
}
