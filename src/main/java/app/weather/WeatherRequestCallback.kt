package app.weather

import app.log.logError
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Turns OkHttp's callback into one resume of the waiting coroutine, on every path.
 */
class WeatherRequestCallback(
    private val continuation: Continuation<Result<JSONObject>>,
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        logError("ApiHelper", "Get request failed: ${e.message}", null)
        continuation.resume(Result.failure(e))
    }

    override fun onResponse(call: Call, response: Response) {
        // The body can be read only once, so the same string is logged and parsed. A connection
        // lost while it is read fails the request, as onFailure does.
        val responseBody = try {
            response.body?.string()
        } catch (e: IOException) {
            return onFailure(call, e)
        }
        logError("ApiHelper", "Get request success:\n${responseBody}", null)
        if (response.isSuccessful) {
            kotlin.runCatching {
                // A missing or empty body yields an empty object; malformed JSON resumes with the
                // parse error instead.
                val json = if (responseBody.isNullOrEmpty()) JSONObject() else JSONObject(responseBody)
                continuation.resume(Result.success(json))
            }.onFailure {
                continuation.resume(Result.failure(it))
            }
        } else {
            // Non-2xx statuses fail with the HTTP status message.
            continuation.resume(Result.failure(IOException(response.message)))
        }
    }
}
