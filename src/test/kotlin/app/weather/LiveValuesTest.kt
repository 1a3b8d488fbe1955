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
import com.evradex.feat.watermark.model.TextElement
import com.evradex.feat.watermark.view.WatermarkTextView
import com.evradex.feat.watermark.view.WatermarkView
import com.evradex.watermark.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.TestBackend
import time.Realtime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveValuesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    @Before
    fun setUp() {
        TestBackend.setUp()
        System.setProperty("wm.server", TestBackend.url)
        Logger.Builder().showLog(true).build()
        Realtime.timeOffset = Long.MAX_VALUE
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
    }

    /** The stand-in's work_1 watermark (time, address, weather and coordinate pieces) on a preview container. */
    private fun showWatermark(): WatermarkView {
        val detail = runBlocking {
            ServiceLocator.get(WatermarkDataSource::class.java).getWatermark(1001, "work", "work_1.json").getOrThrow()
        }
        val view = WatermarkState.attach(FrameLayout(app))
        WatermarkState.setCurrent(detail)
        return view
    }

    private fun feed(latitude: Double, longitude: Double) = shadowOf(locationManager).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = System.currentTimeMillis()
        })

    private fun texts(group: ViewGroup): List<String> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is WatermarkTextView -> listOf(child.text.toString())
            is ViewGroup -> texts(child)
            else -> emptyList()
        }
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aFedLocationGivesAddressCoordinatesAndWeather() {
        val view = showWatermark()
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        LocationService.addLocationObserver(activity, Observer { WatermarkState.update(TextElement.TYPE_COORDINATE) })
        LocationService.addAddressObserver(activity, Observer { WatermarkState.update(TextElement.TYPE_LOCATION) })
        WeatherHelper.addWeatherObserver(activity, Observer { WatermarkState.update(TextElement.TYPE_WEATHER) })

        feed(31.2304, 121.4737)
        LocationService.start(activity)
        val expected = listOf(
            "工程名称：城市道路维修", "时间：", "地点：上海市黄浦区南京东路街道南京东路", "天气：局部多云 23.0°C",
            "北纬: 31°13' 东经: 121°28'",
        )
        waitFor { texts(view) == expected }
        assertEquals(expected, texts(view))
    }

    @Test
    fun theLocateButtonLocatesAgain() {
        val view = showWatermark()
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        LocationService.addLocationObserver(activity, Observer { WatermarkState.update(TextElement.TYPE_COORDINATE) })

        feed(39.9042, 116.4074)
        LocationService.launch(activity)
        waitFor { "北纬: 39°54' 东经: 116°24'" in texts(view) }
        assertEquals("北纬: 39°54' 东经: 116°24'", texts(view).last())
    }
}
