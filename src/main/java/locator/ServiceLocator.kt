/*
 * get is synchronized. On first use it fills the route map from every module's provider index,
 * then builds, initialises and caches one provider per service class. Both HashMaps are read and
 * written only under that lock.
 */
package locator

import appcontext.AppContextHolder
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.facade.template.IProviderGroup

/**
 * Hands out the app's services and data sources (ARouter providers) by their interface. It reads
 * the route index classes that ARouter's compiler wrote (ARouter$$Providers$$<module>) itself,
 * instead of ARouter's scan of the dex files, which finds nothing on a JVM host. Each provider is
 * created and initialised once.
 */
object ServiceLocator {
    /** The modules whose ARouter$$Providers$$<module> classes are in the app. */
    private val MODULES = arrayOf("lbs", "monster_cam", "watermark")

    private val routes = HashMap<String, RouteMeta>()
    private val providers = HashMap<Class<*>, IProvider>()

    @JvmStatic
    fun getInstance(): ServiceLocator = this

    /** The provider registered for service, or null when no module registers one. */
    @JvmStatic
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> get(service: Class<T>): T {
        // Once routes holds any entry, the modules are not read again. A module class that fails
        // to load throws out of get and leaves the map with what was loaded before it.
        if (routes.isEmpty()) {
            for (module in MODULES) {
                val group = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$$module")
                (group.getDeclaredConstructor().newInstance() as IProviderGroup).loadInto(routes)
            }
        }
        // Routes are keyed by the service's full class name. The destination is created through
        // its no-argument constructor, and init receives the application context before the
        // provider is cached.
        val provider = providers[service] ?: routes[service.name]?.let {
            (it.destination.getDeclaredConstructor().newInstance() as IProvider).also { p ->
                p.init(AppContextHolder.appContext)
                providers[service] = p
            }
        }
        // An unregistered service gives null through the unchecked cast.
        return provider as T
    }
}
