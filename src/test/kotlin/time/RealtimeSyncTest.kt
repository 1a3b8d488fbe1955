/*
 * Tests the clock sync coroutine against a local NTP server whose time is shifted one hour, and
 * against a loopback UDP port with nothing listening. The server address goes through the
 * "wm.server" system property, which is cleared after each test. setUp sets Realtime.timeOffset to
 * Long.MAX_VALUE so the failure test can see it unchanged.
 */
package time

import android.app.Application
import app.log.Logger
import appcontext.AppContextHolder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.NtpStandIn
import java.lang.ref.WeakReference
import java.net.DatagramSocket
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealtimeSyncTest {

    @Before
    fun setUp() {
        AppContextHolder.contextRef = WeakReference(RuntimeEnvironment.getApplication())
        Logger.Builder().showLog(true).build()
        Realtime.timeOffset = Long.MAX_VALUE
    }

    @After
    fun tearDown() {
        System.clearProperty("wm.server")
    }

    @Test
    fun syncTakesTheClockOfTheNtpServer() {
        val shift = 3_600_000L
        val server = NtpStandIn(shift).start()
        try {
            System.setProperty("wm.server", "http://127.0.0.1:${server.port}")
            // join waits until the sync has finished, before the finally block stops the server.
            runBlocking { RealtimeSyncCoroutine.launch(this).join() }
        } finally {
            server.stop()
        }
        // 3,600,000 ms is one hour ahead of the local clock, checked within 1000 ms.
        assertEquals((System.currentTimeMillis() + shift).toDouble(), Realtime.now().toDouble(), 1000.0)
    }

    @Test
    fun failedSyncLeavesTheClockUncalibrated() {
        // Binding to port 0 gets a free loopback port, which use then closes, so nothing answers
        // there.
        val silentPort = DatagramSocket(0, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty("wm.server", "http://127.0.0.1:$silentPort")
        runBlocking { RealtimeSyncCoroutine.launch(this).join() }
        assertEquals(Long.MAX_VALUE, Realtime.timeOffset)
        // The failure must show this toast text.
        assertEquals("时间校准失败，请检查网络连接", ShadowToast.getTextOfLatestToast())
    }
}
