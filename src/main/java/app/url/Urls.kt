package app.url

import android.net.Uri

/** The text as a web address, or null when it is blank. */
fun String.toUrl(): Uri? = takeIf { it.isNotBlank() }?.let { Uri.parse(it.trim()) }
