/*
 * Each function forwards straight to Logger; error and logError are the same call under two names.
 */
package app.log

/** Logger's calls as top-level functions, under the names the Kotlin callers use. */
fun logDebug(tag: String, msg: String?) = Logger.debug(tag, msg)

fun logError(tag: String, msg: String?, throwable: Throwable?) = Logger.error(tag, msg, throwable)

fun error(tag: String, msg: String?, throwable: Throwable?) = Logger.error(tag, msg, throwable)
