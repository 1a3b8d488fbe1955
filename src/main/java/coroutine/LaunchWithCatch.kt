/*
 * Wraps launch so that a failing block ends only its own job, leaving a log entry.
 */
package coroutine

import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches block in this scope; an exception it throws is logged instead of crashing the app. */
fun CoroutineScope.launchWithCatch(block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: Exception) {
        // Cancellation is rethrown so that the job still ends as cancelled.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Logger.error("launchWithCatch", e.message, e)
    }
}
