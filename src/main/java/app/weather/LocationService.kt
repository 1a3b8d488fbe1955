package app.weather

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import appcontext.AppContextHolder
import mainthread.MainThread
import app.log.Logger
import app.toast.ToastUtils
import com.evradex.watermark.lbs.model.LocationWrapper
import com.evradex.watermark.ui.main.MainActivity
import app.openid.h5_2
import app.openid.k5_2
import h4.c_2
import h4.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.util.Locale
import kotlin.math.abs

/**
 * 定位服务
 *
 */
object LocationService : d {
    // 位置回调
    val listeners: ArrayList<o1.a_2<Any?>> = ArrayList()

    //地址回调
    val addressListeners: ArrayList<o1.a_2<Any?>> = ArrayList()
//定位包装类
    val locationWrapper: LocationWrapper = LocationWrapper()


    /**
     * 把传入的坐标点转换成字符串
     *
     * @param location 地理坐标的经纬度
     * @param format 1-度分格式, 2-小数格式, 其它返回空字符串
     * @return 格式化好的坐标
     */
    fun formatCoordinates(location: i4.b_2, format: Int) = with(location) {
        val latitude = a
        val longitude = b

        // Format 1 truncates minutes and drops seconds: latitude 31.99 gives "北纬: 31°59'". Format
        // 2 prints four decimals with a trailing space, so 31.23456, 121.5 gives "31.2346°N
        // 121.5000°E ". Locale.getDefault() can turn the decimal point into a comma.
        val result: String = when (format) {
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
                val se = if (latitude >= 0) "N" else "S"
                val we = if (longitude >= 0) "E" else "W"
                String.format(
                    Locale.getDefault(),
                    "%.4f°%s %.4f°%s ",
                    latitude,
                    se,
                    longitude,
                    we,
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
        // Either fine or coarse permission is enough; only when both are missing does it toast and
        // skip all setup.
        if (mainActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && mainActivity.checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {// 缺少定位权限的情况下，弹toast提醒用户授予权限
            ToastUtils.show("请授予定位权限后使用定位功能")
        } else {
            val locateOption = c_2()
            locateOption.A = 1
            val locateScene = c_2.b.a
            // 按定位场景预设参数
            when (locateScene[0]) {
                1 -> {
                    locateOption.h = 3
                    locateOption.c = true
                    locateOption.m = true
                    locateOption.j = false
                    locateOption.v = false
                    locateOption.d = false
                    locateOption.o = true

                    locateOption.w = true
                    locateOption.x = true
                    locateOption.y = true
                    // Bits 1, 2 and 4 in the shared c_2.D mark each scene as seen, so B and C are
                    // set only on the first call for that scene.
                    val mask: Int = c_2.D
                    if ((mask and 1) == 0) {
                        locateOption.B = true
                        c_2.D = mask or 1
                        locateOption.C = "signin"
                    }
                }

                2 -> {
                    locateOption.h = 3
                    locateOption.c = false
                    locateOption.m = false
                    locateOption.j = true
                    locateOption.v = false
                    locateOption.w = true
                    locateOption.x = true
                    locateOption.y = true
                    locateOption.d = false

                    locateOption.o = true

                    val mask: Int = c_2.D
                    if ((mask and 2) == 0) {
                        locateOption.B = true
                        c_2.D = mask or 2
                        locateOption.C = "transport"
                    }
                }

                3 -> {
                    locateOption.h = 3
                    locateOption.c = false
                    locateOption.m = false
                    locateOption.j = true
                    locateOption.v = false
                    locateOption.w = true
                    locateOption.x = true
                    locateOption.y = true
                    locateOption.d = false

                    locateOption.o = true

                    val mask: Int = c_2.D
                    if ((mask and 4) == 0) {
                        locateOption.B = true
                        c_2.D = mask or 4
                        locateOption.C = "sport"
                    }
                }
            }

            // 初始化定位参数，间隔5s
            locateOption.h = 3
            // These values are set after the scene block, so for h, c and d they override what the
            // scene chose.
            locateOption.a = 5000
            locateOption.r = 2
            locateOption.e = true
            locateOption.d = false

            locateOption.c = true

            locateOption.l = false


            val manager = h4.b_2(AppContextHolder.get()) //位置管理类
            val core = manager.b
            val listener = this

            // 注册定位回调
            if (core != null) {
                // Each step has its own try, so a failure in one still lets the later steps run;
                // if the first log call throws, a second one logs that error.
                try {
                    core.b(1002, 0L, listener)
                } catch (e: Throwable) {
                    try {
                        h5_2.g("ALManager", "setLocationListener", e)
                    } catch (e2: Throwable) {
                        h5_2.g("AMClt", "sLocL", e2)
                    }
                }
            }

            // 配置定位参数
            try {
                if (core != null) {
                    try {
                        // core.x is assigned here because the start step below reads its s and t.
                        core.x = locateOption.clone()
                        core.b(1018, 0L, locateOption.clone())
                    } catch (e: Throwable) {
                        h5_2.g("ALManager", "setLocationOption", e)
                    }
                }
                if (locateOption.B) {
                    locateOption.B = false
                    val json = JSONObject()
                    // With an empty C the JSON object is still sent, just with no fields.
                    if (!TextUtils.isEmpty(locateOption.C)) {
                        json.put("amap_loc_scenes_type", locateOption.C)
                    }
                    k5_2.i(manager.a, "O019", json)
                }
            } catch (e: Throwable) {
                h5_2.g("AMClt", "sLocnO", e)
            }

            // 开始定位
            if (core != null) {
                try {
                    val option = core.x
                    // Message 13 is queued only when option.s is set, delayed by option.t; errors
                    // here are swallowed so the start call still runs.
                    if (option.s) {
                        val handler = core.d_3
                        handler?.sendEmptyMessageDelayed(13, option.t)
                    }
                } catch (e: Throwable) {
                }
                try {
                    core.b(1003, 0L, null)
                } catch (e: Throwable) {
                    try {
                        h5_2.g("ALManager", "startLocation", e)
                    } catch (e2: Throwable) {
                        h5_2.g("AMClt", "stl", e2)
                    }
                }
            }

        }
    }

    /**
     *  接收定位结果
     *
     */
    override fun a(location: h4.a_2?) {
        // Only m == 0 is accepted; a null location or any other code is logged, with "null" shown
        // for a null location.
        if (location != null && with(location) { m == 0 }) {
            // On Dispatchers.Main the steps run in order: position listeners, weather refresh,
            // then the address lookup and address listeners.
            MainThread.scope.launch(Dispatchers.Main) {
                //更新定位信息
                locationWrapper.updateAMapLocation(location)

                listeners.forEach { it.accept(locationWrapper.location) }
                WeatherHelper.refresh(false)

                // 地址为空时通过逆地理编码获取地址
                val wrapper = locationWrapper
                val address = wrapper.address
                if (address.isNullOrEmpty()) {
                    val latitude = location.q
                    val longitude = location.r
                    // The coroutine stays suspended until GeocodeListener resumes cont, so address
                    // listeners wait for the lookup.
                    val result = suspendCancellableCoroutine<m4.d> { cont ->
                        val point = k4.b_2(latitude, longitude)
                        val search = m4.c_2(AppContextHolder.get())
                        val searchListener = GeocodeListener(cont)
                        val searchCore = search.a
                        if (searchCore != null) {
                            // The listener is attached before the task is queued, so a result
                            // cannot come back with no listener set.
                            searchCore.b = searchListener
                        }
                        val query = m4.e_2(point)
                        if (searchCore != null) {
                            try {
                                // Double-checked creation under the class lock makes concurrent
                                // first calls share one g4.p_2 instance.
                                if (g4.p_2.b == null) {
                                    synchronized(g4.p_2::class.java) {
                                        if (g4.p_2.b == null) {
                                            g4.p_2.b = g4.p_2()
                                        }
                                    }
                                }
                                val pool = g4.p_2.b
                                val task = g4.r_2(searchCore, query)
                                val executor = pool.a
                                executor?.execute(task)
                            } catch (e: Throwable) {
                                a2.b_2.s("GeocodeSearch", "getFromLocationAsyn_threadcreate", e)
                            }
                        }
                    }
                    wrapper.updateAddress(result)
                }

                // This also runs when the address was already known, passing wrapper.address as it
                // stands.
                addressListeners.forEach {
                    it.accept(locationWrapper.address)
                }
            }
        } else { //定位失败
            Logger.error("LocationService", "Locate via amap failed: ${location?.m}", null)
        }
    }
}
