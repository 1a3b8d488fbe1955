package host

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.BackendStandIn
import stubs.NtpStandIn
import java.io.File

/**
 * The app's host on this machine, where Robolectric stands in for Android: starts the stand-in
 * servers (backend, and NTP on the same port number) and points the app at them ("wm.server"),
 * lets Robolectric create the application from the manifest, takes the manifest's launcher
 * activity through create, start and resume, and draws its window into target/main-screen.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppHost {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        val controller = Robolectric.buildActivity(activityClass, Intent(launch)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val window = controller.get().window.decorView
        val screen = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(screen))
        val png = File("target/main-screen.png")
        png.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("main screen (${controller.get().javaClass.name}) drawn to ${png.absolutePath}")
    }

    companion object {
        private val backend = BackendStandIn()
        private var ntp: NtpStandIn? = null

        @BeforeClass
        @JvmStatic
        fun startServers() {
            val url = backend.start()
            ntp = NtpStandIn(0, java.net.URI(url).port).start()
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            ntp?.stop()
            backend.stop()
        }
    }
}
