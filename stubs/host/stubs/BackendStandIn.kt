// Stand-in for the app's backend server (watermark lists and details, thumbnails, the photo
// editor's lists, places) and for the reverse geocoding and weather services. A MockWebServer on
// loopback that answers each request, GET or POST, with the file of the same path under stubs/data/
// (the query is ignored); 404 when there is none. The location requests are worked out from their
// coordinates with the tables stubs/data/lbs/places and stubs/data/v1/cities (see answer).
package stubs

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.HttpUrl
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class BackendStandIn(private val dataDir: File = File("stubs/data")) {
    private val server = MockWebServer()

    /** Paths that answer with a server error (HTTP 500) instead of their file. */
    val failing: MutableSet<String> = HashSet()

    /** Paths whose answer breaks off halfway through its body, as a lost connection does. */
    val dropping: MutableSet<String> = HashSet()

    /** The paths asked for, in order. */
    val requests: MutableList<String> = ArrayList()

    /** Starts on loopback; returns the base URL and sets the system property "wm.server" to it. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = respond(request).apply {
                if (request.requestUrl!!.encodedPath.removePrefix("/") in dropping) {
                    socketPolicy = SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY
                }
            }

            private fun respond(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath.removePrefix("/")
                synchronized(requests) { requests.add(path) }
                if (path in failing) return MockResponse().setResponseCode(500)
                answer(path, request.requestUrl!!)?.let {
                    return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(it)
                }
                val file = File(dataDir, path)
                if (path.isEmpty() || !file.isFile || !file.canonicalPath.startsWith(dataDir.canonicalPath)) {
                    return MockResponse().setResponseCode(404)
                }
                val type = when (file.extension) {
                    "png" -> "image/png"
                    "jpg", "jpeg" -> "image/jpeg"
                    "zip" -> "application/zip"
                    "ttf" -> "font/ttf"
                    else -> "application/json; charset=utf-8"
                }
                return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(file.readBytes()))
            }
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
        val url = "http://${server.hostName}:${server.port}"
        System.setProperty("wm.server", url)
        return url
    }

    /**
     * The location requests, from their coordinates: reverse geocoding (`location=lon,lat`) and the
     * current place (`lat`, `lon`) answer the nearest place; nearby places those of category `key`
     * ("all": any) whose name contains `keywords`, nearest first, ten a page (`page` from 1); the
     * weather (`q=lat,lon`) the nearest city's. Null for any other path.
     */
    private fun answer(path: String, url: HttpUrl): String? {
        val query = when (path) {
            "v3/geocode/regeo" -> url.queryParameter("location")?.split(",")?.reversed()
            "v1/current.json" -> url.queryParameter("q")?.split(",")
            "lbs/current", "lbs/nearby" -> listOf(url.queryParameter("lat"), url.queryParameter("lon"))
            else -> return null
        }
        val (lat, lon) = query?.mapNotNull { it?.toDoubleOrNull() }?.takeIf { it.size == 2 } ?: return null
        if (path == "v1/current.json") {
            return table("v1/cities").minBy {
                it.getJSONObject("location").let { at -> metres(lat, lon, at.getDouble("lat"), at.getDouble("lon")) }
            }.toString()
        }
        val places = table("lbs/places").onEach { place ->
            val (placeLon, placeLat) = place.getString("location").split(",").map { it.toDouble() }
            place.put("distance", metres(lat, lon, placeLat, placeLon).roundToInt().toString())
        }.sortedBy { it.getString("distance").toInt() }
        return when (path) {
            "v3/geocode/regeo" -> JSONObject().put("status", "1").put("info", "OK")
                .put("regeocode", JSONObject().put("formatted_address", places.first().getJSONObject("address").getString("address")))
            "lbs/current" -> JSONObject().put("code", 200).put("data", places.first())
            else -> {
                val key = url.queryParameter("key") ?: "all"
                val page = (url.queryParameter("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val keywords = url.queryParameter("keywords") ?: ""
                val found = places.filter { (key == "all" || it.getString("category") == key) && it.getString("name").contains(keywords) }
                JSONObject().put("code", 200).put("data", JSONObject().put("list", JSONArray(found.drop((page - 1) * 10).take(10))))
            }
        }.toString()
    }

    private fun table(name: String): List<JSONObject> =
        JSONArray(File(dataDir, name).readText()).let { all -> List(all.length()) { all.getJSONObject(it) } }

    /** The great-circle distance in metres between two points. */
    private fun metres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val (a, b) = Math.toRadians(lat1) to Math.toRadians(lat2)
        val h = sin((b - a) / 2).pow(2) + cos(a) * cos(b) * sin(Math.toRadians(lon2 - lon1) / 2).pow(2)
        return 2 * 6_371_000 * asin(sqrt(h))
    }

    fun stop() {
        server.shutdown()
        System.clearProperty("wm.server")
    }
}
