/*
 * Emits values into a CoroutineLiveData by switching to the given context with the immediate main
 * dispatcher added, where the target's source is cleared and its value is set.
 */
package androidx.lifecycle

import android.annotation.SuppressLint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class LiveDataScopeImpl<T>(
    val target: CoroutineLiveData<T>,
    context: CoroutineContext
) : LiveDataScope<T> {
    val coroutineContext = context + Dispatchers.Main.immediate

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) {
        return withContext(coroutineContext) {
            target.clearSource()
            // LiveData requires its value to be set on the main thread, which the context built
            // above provides.
            target.value = value
        }
    }
}
