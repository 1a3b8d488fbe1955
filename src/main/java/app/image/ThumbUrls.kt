/*
 * Java sees these functions as static methods of ThumbUrls; key "thumb" and path "a.jpg" give
 * hostUrl + "thumb/a.jpg", with no slash added before the key.
 */
@file:JvmName("ThumbUrls")

package app.image

import config.AppConfig

/** The URL of a file that the backend keeps under [key]: host + key + "/" + path; null for no path. */
fun toThumbUrl(path: String?, key: String): String? =
    if (path == null) null else AppConfig.hostUrl + key + "/" + path

fun String?.resolveThumbUrl(key: String): String? = toThumbUrl(this, key)
