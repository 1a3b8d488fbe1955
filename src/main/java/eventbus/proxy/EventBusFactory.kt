/*
 * Caches one proxy per interface class, and each proxy caches one Event per method name. Every
 * caller of the same method therefore shares the same observers.
 */
package eventbus.proxy

import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

/** Marks an interface whose methods, each returning an [Event], are the events of one bus. */
interface EventDefines

/**
 * Makes each [EventDefines] interface into a bus: a proxy that gives one [Event] per method,
 * the same one on every call.
 */
object EventBusFactory {
    private val buses = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> get(defines: Class<T>): T = getEventBus(defines)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getEventBus(defines: Class<T>): T = buses.getOrPut(defines) {
        val events = ConcurrentHashMap<String, Event<Any?>>()
        // Methods are told apart by name only, so overloads of one name share an Event. toString,
        // hashCode and equals also reach this handler and are answered here, equals by identity.
        Proxy.newProxyInstance(defines.classLoader, arrayOf(defines)) { proxy, method, args ->
            when (method.name) {
                "toString" -> defines.name
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> events.getOrPut(method.name) { Event() }
            }
        }
    } as T

    inline fun <reified T> getEventBus(): T = getEventBus(T::class.java)
}
