/*
 * Launches MainActivity through Robolectric in a chosen starting state and keeps the last
 * controller so a test's screen can be closed or relaunched. launch clears the DataStore,
 * optionally writes the agreement keys, grants the given permissions and resets process-wide
 * statics before building the activity; relaunch keeps the store as it is. Both then wait in
 * started until the screen shows one of its three start states, and settle the looper.
 * MainScreenTest ties this to JUnit: the backend URL is forced once per class and each test closes
 * its screen afterwards.
 */
package testing

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.bumptech.glide.Glide
import com.evradex.gsxj.R
import com.evradex.watermark.ui.main.MainActivity
import com.luck.picture.lib.utils.DoubleUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import screen.ScreenUtil
import storage.dataStore
import java.time.Duration

/**
 * The main screen as a user meets it: the app from the manifest (WmApp, pointed at the backend
 * stand-in), a fresh store, optionally the agreement already given and the permissions granted.
 */
object MainScreen {
    val CAMERA_AND_LOCATION = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /**
     * Only one screen is tracked, so launch and relaunch close the previous screen first.
     */
    private var last: ActivityController<MainActivity>? = null

    /** Closes the screen launched last, as leaving the app does. */
    fun close() {
        // Runs the lifecycle in order; a null controller makes this a no-op.
        last?.pause()?.stop()?.destroy()
        last = null
    }

    /** The main screen again, as the next start of the app meets it: the store is kept. */
    fun relaunch(): ActivityController<MainActivity> {
        close()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        last = controller
        started(controller.get())
        return controller
    }

    fun launch(agreed: Boolean, vararg granted: String): ActivityController<MainActivity> {
        close()
        val app = RuntimeEnvironment.getApplication()
        // Blocks until the edit is written, so the activity reads the chosen state on its first
        // check.
        runBlocking {
            app.dataStore.edit {
                // Clearing first means that with agreed false the store is empty, as on a fresh
                // install.
                it.clear()
                if (agreed) {
                    it[intPreferencesKey("user_agreement")] = 1
                    it[booleanPreferencesKey("is_first_check_permission")] = false
                }
            }
        }
        // With no permissions passed, nothing is granted.
        shadowOf(app).grantPermissions(*granted)
        // A new process starts the picker's double-tap guard at 0, the screen's bounds unread and no Glide;
        // Robolectric's clock and screen start over in each test while those statics keep the last test's
        // (Glide its first screen's density, which it gives the bitmaps it decodes).
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        ScreenUtil.screenRect = null
        Glide.tearDown()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        last = controller
        started(controller.get())
        return controller
    }

    /** Waits for the start's agreement and permission checks, which read the store on other threads. */
    private fun started(activity: MainActivity) {
        waitUntil("the agreement dialog, the grant panel or the mode tabs") {
            // A selected tab index of 0 or more, the agreement's button, or the grant panel's
            // button counts as started.
            activity.binding.modeSelector.selectedIndex >= 0 ||
                listOf(R.id.btn_agree, R.id.btn_permission_grant).any { activity.window.decorView.findViewById<View>(it) != null }
        }
        // Gives the start's follow-up work 1500 ms of looper time.
        settle(1500)
    }

    /** Runs the main looper for [ms] of its clock; work on other threads is waited for with [waitUntil]. */
    fun settle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/** Tests of the main screen: the backend stand-in runs before the app starts; each test closes its screen. */
abstract class MainScreenTest {
    companion object {
        @org.junit.BeforeClass
        @JvmStatic
        fun servers() {
            // Reading url runs its lazy start once; later test classes reuse the same server.
            TestBackend.url
        }
    }

    @org.junit.After
    fun leave() = MainScreen.close()
}
