/*
 * Fetches current weather for the device's last known location over HTTP, caches the parsed result
 * in weatherData and hands it to registered observers. addWeatherObserver puts an observer in
 * callbacks and ties a wrapper to the owner's lifecycle. refresh builds the request URL, suspends
 * until WeatherRequestCallback resumes it with the response JSON, then parses it. A call does
 * nothing while data is cached unless forced, and does nothing while no location is known.
 */
package app.weather

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import config.AppConfig
import appcontext.AppContextHolder
import app.log.logDebug
import app.log.logError
import com.evradex.gsxj.R
import com.evradex.watermark.lbs.WeatherLifecycleObserver
import com.evradex.watermark.lbs.model.WeatherData
import json.parseTo
import mainthread.MainThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONObject
import kotlin.coroutines.suspendCoroutine

object WeatherHelper {

    private const val TAG = "WeatherHelper"

    /** api.weatherapi.com */
    private val apiKey: String = AppContextHolder.getContext().getString(R.string.weather_api_key)

    val listeners = mutableListOf<String>()
    val callbacks = ArrayList<Observer<WeatherData?>>()

    @JvmField
    var weatherData: WeatherData? = null

    val translator = WeatherTranslator

    /**
     * The same observer goes into the shared callbacks list that refresh walks, and into a
     * lifecycle observer on owner.
     */
    fun addWeatherObserver(owner: LifecycleOwner, observer: Observer<WeatherData?>) {
        callbacks.add(observer)
        owner.lifecycle.addObserver(WeatherLifecycleObserver(observer))
    }

    fun refresh(force: Boolean) {
        // A cached result stops only unforced calls; with force set, a fetch starts whenever a
        // location exists.
        if (!force && weatherData != null) return
        val location = LocationService.locationWrapper.location
        if (location == null) {
            logDebug(TAG, "尚未获取定位，无法获取天气数据")
            return
        }
        MainThread.scope.launch {
            // The setting wm.server points the weather service at that host.
            var url = AppConfig.server?.let { "$it/v1/current.json" } ?: "https://api.weatherapi.com/v1/current.json"
            // Relative paths are resolved against the configured base URL
            if (!url.startsWith("http")) {
                // For example, server "/w" gives "/w/v1/current.json", whose leading slash is
                // dropped before it is appended to baseUrl; server "w" is appended as
                // "w/v1/current.json".
                url = if (url.startsWith("/")) {
                    AppConfig.baseUrl + url.substring(1)
                } else {
                    AppConfig.baseUrl + url
                }
            }

            val httpUrl = url.toHttpUrl()
                .newBuilder()
                .addQueryParameter("aqi", "no")
                .addQueryParameter("key", apiKey)
                .addQueryParameter("q", "${location.latitude},${location.longitude}")
                .build()

            val request = Request.Builder()
                .url(httpUrl)
                .get()
                .build()

            val client = AppConfig.client
            // Suspends until the callback resumes with a success or failure Result, so the code
            // below runs only once the response is in.
            val task = suspendCoroutine<Result<JSONObject>> {
                val call = client.newCall(request)
                call.enqueue(
                    WeatherRequestCallback(
                        continuation = it
                    )
                )
            }
            task.onFailure {
                logError("Weather", it.message, it)
            }.onSuccess {
                val json = it.toString()
                // Replaces the cached value with the whole response body parsed into WeatherData.
                weatherData = json.parseTo(WeatherData::class.java)
                if (listeners.isEmpty()) {
                    withContext(Dispatchers.IO) {
                        listeners.clear()
                    }
                }
                // Callbacks run only on success, after the coroutine resumes in MainThread.scope; a
                // failed request notifies none of them.
                for (callback in callbacks) {
                    callback.onChanged(weatherData)
                }
            }
        }
    }
}
