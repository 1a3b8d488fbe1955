/*
 * Alert payload carried in responses; only desc is required, every other field defaults to null,
 * and the nested sub items are AlertSubBean values.
 */
package arch.potato.network.base

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertModel(
    val title: String? = null,
    val desc: String,
    val confirm: String? = null,
    val link: String? = null,
    val cancel: String? = null,
    val cancelLink: String? = null,
    val subItems: List<AlertSubBean>? = null,
    val request: String? = null,
    val action: String? = null
)
