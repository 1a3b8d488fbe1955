package arch.potato.network.base

import com.squareup.moshi.JsonClass

/**
 * All three fields are required. A missing or null one fails parsing of the whole alert.
 */
@JsonClass(generateAdapter = true)
data class AlertSubBean(
    val title: String,
    val desc: String,
    val icon: String
)
