package net.miratra

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Suspends the coroutine, then resumes it with the given exception from the default dispatcher.
suspend fun suspendAndThrow(e: Exception): Nothing =
    suspendCoroutineUninterceptedOrReturn { cont ->
        Dispatchers.Default.dispatch(cont.context, Runnable {
            // Resume through the intercepted continuation so the exception is thrown on its dispatcher.
            cont.intercepted().resumeWithException(e)
        })

        // The coroutine is resumed later by the dispatched runnable.
        COROUTINE_SUSPENDED
    }
