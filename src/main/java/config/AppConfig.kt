/*
 * Holds the process-wide network settings. Moshi is built at once and the OkHttp client on first
 * use, and build joins both into the Retrofit that isInit reports. retrofit stays null until build
 * has run.
 */
package config

import arch.potato.json.String2BinaryAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The app's one network configuration: the backend's host, the shared OkHttp client, Moshi and
 * the Retrofit builder that the data sources' APIs are made from.
 */
object AppConfig {
    @JvmField var channel: String = ""
    @JvmField var product: String = ""
    @JvmField var enabled: Boolean = false

    /**
     * The system property "wm.server" (for example http://127.0.0.1:8080) points every server that
     * the app names at that host; unset, the app's own addresses stay.
     */
    @JvmStatic val server: String? get() = System.getProperty("wm.server")?.trimEnd('/')

    /** The backend's base URL as the start chose it. */
    @JvmField var baseUrl: String = ""

    /** The same host ending with "/", for file URLs such as thumbnails. */
    @JvmField var hostUrl: String = ""

    /**
     * String2BinaryAdapter is added first so it is consulted before the reflective Kotlin factory,
     * which addLast puts behind every other adapter.
     */
    @JvmStatic val moshi: Moshi = Moshi.Builder()
        .add(String2BinaryAdapter())
        .addLast(KotlinJsonAdapterFactory())
        .build()

    /**
     * The client is created on first access and reused by every Retrofit that build makes.
     */
    @JvmStatic val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    var retrofitBuilder: Retrofit.Builder? = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create(moshi))

    var retrofit: Retrofit? = null
        private set

    fun isInit(): Boolean = retrofit != null

    fun build() {
        // retrofitBuilder must be non-null and must carry a base URL by now, or this throws.
        // Calling build again replaces retrofit with a new instance.
        retrofit = retrofitBuilder!!.client(client).build()
    }
}
