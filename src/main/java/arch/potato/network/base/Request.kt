/*
 * Wraps a suspending call in a Result, so callers branch on success or failure instead of catching
 * exceptions.
 */
package arch.potato.network.base

import android.util.Log

/**
 * Runs one API call and gives its data, or the failure (a network error, or a Response that is
 * not a success, see [Response.ensureSuccess]). With showError the failure is also logged.
 */
suspend fun <T> request(showError: Boolean, block: suspend () -> Response<T>): Result<T> =
    runCatching {
        // The !! turns a successful Response with null data into a failure as well.
        block().ensureSuccess().data!!
    }.onFailure {
        if (showError) Log.e("request", "request failed", it)
    }
