/*
 * Base for data-logic classes, giving them an overridable init hook and API services that are
 * resolved lazily.
 */
package arch.potato.network.base

import android.content.Context

abstract class BaseDataLogic {

    open fun init(context: Context) {
    }

    inline fun <reified T> getApi(): Lazy<T> = getApi(T::class.java)

    fun <T> getApi(clz: Class<T>): Lazy<T> {
        // NONE mode takes no lock, so the first access is not guarded against other threads.
        return kotlin.lazy(kotlin.LazyThreadSafetyMode.NONE) {
            ApiServiceManager.get(clz)
        }
    }
}
