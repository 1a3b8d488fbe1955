/*
 * Checks that location fixes reach the texts of a watermark. A simulated GPS fix from the shadow
 * LocationManager drives LocationService. Its location and address observers, and WeatherHelper's
 * weather observer, then update the matching text pieces of work_1 through WatermarkState. setUp
 * grants location permissions, turns GPS on and accepts the location SDK's privacy terms. It also
 * points the app at the test backend and waits for the previous test's HTTP calls to end before
 * clearing cached weather. The helpers collect text by walking the view tree depth first.
 */
package app.weather

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.log.Logger
import brivitia.WatermarkState
import com.amap.api.location.AMapLocationClient
import com.evradex.feat.watermark.datasource.WatermarkDataSource
import config.AppConfig
import com.evradex.feat.watermark.event.WatermarkEventDefines
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.view.WatermarkTextView
import com.evradex.feat.watermark.view.WatermarkView
import com.evradex.watermark.WmApp
import com.evradex.watermark.ui.main.MainActivity
import eventbus.proxy.EventBusFactory
import kotlinx.coroutines.runBlocking
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import testing.MainScreen
import testing.MainScreenTest
import testing.TestBackend
import testing.waitUntil
import time.Realtime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveValuesTest : MainScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    @Before
    fun setUp() {
        TestBackend.setUp()
        // The code under test reads the backend's address from the wm.server property.
        System.setProperty("wm.server", TestBackend.url)
        Logger.Builder().showLog(true).build()
        Realtime.timeOffset = Long.MAX_VALUE
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Both privacy calls are made before any location client is created.
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
        // Each test is a fresh start of the program: no weather fetched yet, nor the last test's request still
        // on its way (its answer would land after the reset and stand for this test's fix).
        waitUntil("the last test's requests") { AppConfig.client.dispatcher.runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        // Cleared only after the wait, so no earlier answer can fill it again.
        WeatherHelper.weatherData = null
    }

    /** The stand-in's work_1 watermark: time, address, weather and coordinate pieces. */
    private fun workWatermark() = runBlocking {
        // getOrThrow makes a failed fetch fail the test at once, rather than leaving the watermark
        // empty.
        ServiceLocator.get(WatermarkDataSource::class.java).getWatermark(1001, "work", "work_1.json").getOrThrow()
    }

    /** work_1 on a preview container. */
    private fun showWatermark(): WatermarkView {
        // The returned view is the container WatermarkState renders into, which the tests read
        // back.
        val view = WatermarkState.attach(FrameLayout(app))
        WatermarkState.setCurrent(workWatermark())
        return view
    }

    private fun feed(latitude: Double, longitude: Double) = shadowOf(locationManager).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            // Stamped with the current time, as a fresh fix would be.
            it.time = System.currentTimeMillis()
        })

    /**
     * Depth first in child order, so the list follows the order of the texts in the layout.
     */
    private fun texts(group: ViewGroup): List<String> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is WatermarkTextView -> listOf(child.text.toString())
            is ViewGroup -> texts(child)
            else -> emptyList()
        }
    }

    /** Lines the coordinate text takes in its box (native graphics measure real glyphs): past one, the box cuts it. */
    private fun coordinateLines(group: ViewGroup): Int = (0 until group.childCount).sumOf {
        when (val child = group.getChildAt(it)) {
            is WatermarkTextView -> if (child.textElement?.type == TextElement.TYPE_COORDINATE) child.layout.lineCount else 0
            is ViewGroup -> coordinateLines(child)
            else -> 0
        }
    }

    @Test
    fun aFedLocationGivesAddressCoordinatesAndWeather() {
        val view = showWatermark()
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        // Each observer re-renders only the pieces of its own kind.
        LocationService.addLocationObserver(activity, Observer { WatermarkState.update(TextElement.TYPE_COORDINATE) })
        LocationService.addAddressObserver(activity, Observer { WatermarkState.update(TextElement.TYPE_LOCATION) })
        WeatherHelper.addWeatherObserver(activity, Observer { WatermarkState.update(TextElement.TYPE_WEATHER) })

        // The fix is fed before start, so it is already available when locating begins.
        feed(31.2304, 121.4737)
        LocationService.start(activity)
        val expected = listOf(
            "工程名称：城市道路维修", "时间：", "地点：上海市黄浦区南京东路720号", "天气：局部多云 23.0°C",
            "北纬: 31°13' 东经: 121°28'",
        )
        waitUntil("the fix's address, weather and coordinates") { texts(view) == expected }
        assertEquals(expected, texts(view))
    }

    @Test
    fun aConnectionLostWhileTheWeatherIsReadEndsTheRequest() {
        // The weather endpoint's answer is dropped partway.
        TestBackend.standIn.dropping.add("v1/current.json")
        try {
            // Sets the GPS location directly, so the weather refresh has coordinates without a fix
            // from the manager.
            LocationService.locationWrapper.updateGPSLocation(Location("gps").apply {
                latitude = 31.2304
                longitude = 121.4737
            })
            WeatherHelper.refresh(true)
            // The waiting request resumes with the error, which WeatherHelper logs.
            waitUntil("the weather request's failure") { ShadowLog.getLogsForTag("Weather").isNotEmpty() }
            // A failed request leaves no weather data behind.
            assertNull(WeatherHelper.weatherData)
        } finally {
            TestBackend.standIn.dropping.clear()
        }
    }

    @Test
    fun theLocateButtonLocatesAgain() {
        val view = showWatermark()
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        LocationService.addLocationObserver(activity, Observer { WatermarkState.update(TextElement.TYPE_COORDINATE) })

        feed(39.9042, 116.4074)
        // launch asks for a fix again with the newly fed Beijing location.
        LocationService.launch(activity)
        waitUntil("the new fix's coordinates") { "北纬: 39°54' 东经: 116°24'" in texts(view) }
        assertEquals("北纬: 39°54' 东经: 116°24'", texts(view).last())
    }

    @Test
    @Config(application = WmApp::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun twoFixesInTwoCitiesShowTheirOwnAddressAndCoordinates() {
        feed(39.9087, 116.4590)
        val activity = MainScreen.launch(agreed = true, *MainScreen.CAMERA_AND_LOCATION).get()
        // Emitting the selection, as the list sheet does, puts work_1 on the main screen's
        // watermark container.
        EventBusFactory.getEventBus(WatermarkEventDefines::class.java).onSelectWatermark().emit(workWatermark())
        val beijing = listOf("地点：北京市朝阳区建国门外大街1号", "北纬: 39°54' 东经: 116°27'")
        waitUntil("Beijing's address and coordinates") { texts(activity.binding.watermarkContainer).containsAll(beijing) }
        assertTrue(texts(activity.binding.watermarkContainer).containsAll(beijing))
        // Native graphics measure real glyphs, so this checks that the coordinate text fits on a
        // single line.
        assertEquals(1, coordinateLines(activity.binding.watermarkContainer))

        // A second fix in another city must replace both the address and the coordinates.
        feed(23.1200, 113.3245)
        val guangzhou = listOf("地点：广东省广州市天河区珠江西路5号", "北纬: 23°7' 东经: 113°19'")
        waitUntil("Guangzhou's address and coordinates") { texts(activity.binding.watermarkContainer).containsAll(guangzhou) }
        assertTrue(texts(activity.binding.watermarkContainer).containsAll(guangzhou))
        assertEquals(1, coordinateLines(activity.binding.watermarkContainer))
    }
}
