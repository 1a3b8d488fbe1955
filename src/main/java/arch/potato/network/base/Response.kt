/*
 * Generic response envelope with a status code defaulting to HTTP 200, error text read from the
 * err key, an optional alert and an optional payload. ensureSuccess throws unless the code is 200
 * and data is present, and the member form returns the same instance for chaining.
 */
package arch.potato.network.base

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import net.gardanex.ResponseErrorException
import net.gardanex.ServerErrorException
import java.net.HttpURLConnection

/**
 * 网络请求通用返回参数
 *
 * @Description: 返回result的状态
 */
@JsonClass(generateAdapter = true)
open class Response<T>(
    val code: Int = java.net.HttpURLConnection.HTTP_OK,
    @Json(name = "err") val message: String? = null,
    val alert: AlertModel? = null,
    val data: T? = null
) {

    /** The member form of [ensureSuccess], for chaining after a request. */
    fun ensureSuccess(): Response<T> {
        ensureSuccess(this)
        return this
    }

    companion object {

        @JvmStatic
        fun ensureSuccess(response: Response<*>) {
            // The code is checked first, so a non-200 response with null data raises
            // ResponseErrorException rather than ServerErrorException.
            if (response.code != HttpURLConnection.HTTP_OK) {
                throw ResponseErrorException(response)
            }
            if (response.data == null) {
                throw ServerErrorException(response)
            }
        }

    }

}
