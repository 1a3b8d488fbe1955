/*
 * Caches one proxy per interface class; the lock makes concurrent first calls build a single
 * instance.
 */
package arch.potato.network.base

import config.AppConfig

/**
 * Makes each Retrofit API once, from the app's network configuration.
 */
object ApiServiceManager {
    private val services = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(clz: Class<T>): T = services.getOrPut(clz) {
        // Builds the configuration lazily if nothing initialised it.
        if (!AppConfig.isInit()) AppConfig.build()
        AppConfig.retrofit!!.create(clz) as Any
    } as T
}
