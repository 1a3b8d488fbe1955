/*
 * Runs continuous AMap location updates and fans each accepted fix out to observers, a weather
 * refresh and, when needed, reverse geocoding. Nothing arrives until startLocationUpdates runs,
 * and it only runs once a location permission is granted. The client then calls onLocationChanged
 * every five seconds. Each accepted fix is handled on the main dispatcher: it updates the shared
 * locationWrapper, then notifies position observers, then refreshes weather, then fills a missing
 * address, and finally notifies address observers. The observer lists and the wrapper are shared
 * by every caller of this object.
 */
package app.weather

import android.Manifest
import android.content.pm.PackageManager
import appcontext.AppContextHolder
import mainthread.MainThread
import app.log.Logger
import app.toast.ToastUtils
import com.evradex.watermark.lbs.model.LocationWrapper
import com.evradex.watermark.ui.main.MainActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.evradex.watermark.lbs.AddressLifecycleObserver
import com.evradex.watermark.lbs.LocationLifecycleObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale
import kotlin.math.abs

/**
 * 定位服务
 *
 */
object LocationService : AMapLocationListener {
    // 位置回调
    val listeners: ArrayList<Observer<LatLonPoint?>> = ArrayList()

    //地址回调
    val addressListeners: ArrayList<Observer<String?>> = ArrayList()
//定位包装类
    @JvmField
    val locationWrapper: LocationWrapper = LocationWrapper()

    /** The same wrapper under the names its readers use. */
    @JvmField
    val current: LocationWrapper = locationWrapper
    /**
     * current, provider and locationWrapper are one instance, so an update through any of the
     * three names is seen through the others.
     */
    @JvmField
    val provider: LocationWrapper = locationWrapper

    /**
     * Holds the running client so that a later start can stop it first; it is null before the
     * first start.
     */
    private var client: AMapLocationClient? = null

    /**
     * The list has no duplicate check, so an observer added twice is notified twice for each fix.
     */
    fun addLocationObserver(owner: LifecycleOwner, observer: Observer<LatLonPoint?>) {
        listeners.add(observer)
        owner.lifecycle.addObserver(LocationLifecycleObserver(observer))
    }

    fun addAddressObserver(owner: LifecycleOwner, observer: Observer<String?>) {
        addressListeners.add(observer)
        owner.lifecycle.addObserver(AddressLifecycleObserver(observer))
    }

    /**
     * start and launch both go to startLocationUpdates, so every call builds a fresh client.
     */
    fun start(mainActivity: MainActivity) = startLocationUpdates(mainActivity)

    /** The locate button: locates again. */
    @JvmStatic
    fun launch(mainActivity: MainActivity) = startLocationUpdates(mainActivity)


    /**
     * 把传入的坐标点转换成字符串
     *
     * @param location 地理坐标的经纬度
     * @param format 1-度分格式, 2-小数格式, 其它返回空字符串
     * @return 格式化好的坐标
     */
    @JvmStatic
    fun formatCoordinates(location: LatLonPoint, format: Int) = with(location) {
        val latitude = location.latitude
        val longitude = location.longitude

        val result: String = when (format) {
            // Minutes are truncated, not rounded. For example, latitude -12.5 gives 南纬 12°30', and
            // 31.999 gives 31°59'.
            1 -> String.format(
                Locale.getDefault(),
                "%s: %s°%s' %s: %s°%s'",
                if (latitude >= 0) "北纬" else "南纬",
                abs(latitude).toInt(),
                ((abs(latitude) - abs(latitude).toInt()) * 60).toInt(),
                if (longitude >= 0) "东经" else "西经",
                abs(longitude).toInt(),
                ((abs(longitude) - abs(longitude).toInt()) * 60).toInt(),
            )

            2 -> {
                val northSouth = if (latitude >= 0) "N" else "S"
                val eastWest = if (longitude >= 0) "E" else "W"
                // A negative value keeps its minus sign as well as the S or W letter, and the
                // output ends with a space. For example, 31.2304 and 121.4737 give "31.2304°N
                // 121.4737°E ". The decimal separator follows the default locale.
                String.format(
                    Locale.getDefault(),
                    "%.4f°%s %.4f°%s ",
                    latitude,
                    northSouth,
                    longitude,
                    eastWest,
                )
            }

            else -> ""
        }

        result
    }


    /**
     * 开始定位
     *
     */
    fun startLocationUpdates(mainActivity: MainActivity) {
        // Updates start only if neither permission is missing: granting either fine or coarse
        // location is enough.
        if (mainActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && mainActivity.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {// 缺少定位权限的情况下，弹toast提醒用户授予权限
            ToastUtils.show("请授予定位权限后使用定位功能")
        } else {
            val locateOption = AMapLocationClientOption()
            // 按定位场景预设参数
            locateOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)

            // 初始化定位参数，间隔5s
            locateOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            // The interval is 5000 ms. Because once-location is false, fixes keep coming until the
            // client is stopped.
            locateOption.setInterval(5000)
            locateOption.setNeedAddress(true)
            locateOption.setOnceLocation(false)

            // A new start replaces the running client, so one client answers.
            client?.stopLocation()
            // The client is built on the application context from AppContextHolder, not on the
            // activity.
            val manager = AMapLocationClient(AppContextHolder.get()) //位置管理类
            client = manager

            // 注册定位回调
            manager.setLocationListener(this)
            // 配置定位参数
            manager.setLocationOption(locateOption)
            // 开始定位
            manager.startLocation()
        }
    }

    /**
     *  接收定位结果
     *
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // Only errorCode 0 is accepted; a null location or any other code is logged, with "null" shown
        // for a null location.
        if (location != null && location.errorCode == 0) {
            // The callback hops to the main dispatcher, so observers and the wrapper are touched
            // there.
            MainThread.scope.launch(Dispatchers.Main) {
                //更新定位信息
                locationWrapper.updateAMapLocation(location)

                listeners.forEach { it.onChanged(locationWrapper.location) }
                // The weather refresh runs after every accepted fix, before any address lookup.
                WeatherHelper.refresh(false)

                // 地址为空时通过逆地理编码获取地址
                val wrapper = locationWrapper
                val address = wrapper.address
                // Reverse geocoding runs only when the wrapper's address is null or empty. The
                // coroutine waits until GeocodeListener resumes cont.
                if (address.isNullOrEmpty()) {
                    val latitude = location.latitude
                    val longitude = location.longitude
                    val result = suspendCancellableCoroutine<RegeocodeAddress?> { cont ->
                        val point = LatLonPoint(latitude, longitude)
                        val search = GeocodeSearch(AppContextHolder.get())
                        val searchListener = GeocodeListener(cont)
                        // The listener is attached before the query is sent, so a result cannot
                        // come back with no listener set.
                        search.setOnGeocodeSearchListener(searchListener)
                        val query = RegeocodeQuery(point)
                        search.getFromLocationAsyn(query)
                    }
                    // The geocode result may be null, and it is passed to updateAddress as it
                    // stands.
                    wrapper.updateAddress(result)
                }

                // Address observers fire on every accepted fix, after the lookup if one ran, even
                // when the address was already present.
                addressListeners.forEach {
                    it.onChanged(locationWrapper.address)
                }
            }
        } else { //定位失败
            // A null location is logged as "null" because of the safe call.
            Logger.error("LocationService", "Locate via amap failed: ${location?.errorCode}", null)
        }
    }
}
