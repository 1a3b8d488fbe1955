// Stand-in for the app's backend server (watermark lists and details, thumbnails, the photo
// editor's lists, places). A MockWebServer on loopback that answers each request, GET or POST,
// with the file of the same path under stubs/data/ (the query is ignored); 404 when there is none.
package stubs

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.InetAddress

class BackendStandIn(private val dataDir: File = File("stubs/data")) {
    private val server = MockWebServer()

    /** Paths that answer with a server error (HTTP 500) instead of their file. */
    val failing: MutableSet<String> = HashSet()

    /** The paths asked for, in order. */
    val requests: MutableList<String> = ArrayList()

    /** Starts on loopback; returns the base URL and sets the system property "wm.server" to it. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath.removePrefix("/")
                synchronized(requests) { requests.add(path) }
                if (path in failing) return MockResponse().setResponseCode(500)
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

    fun stop() {
        server.shutdown()
        System.clearProperty("wm.server")
    }
}
