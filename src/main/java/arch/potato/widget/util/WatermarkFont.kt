/*
 * Moshi-mapped description of a downloadable font. FontUtils keys it by name and loads its
 * fileName from the sy_fonts folder.
 */
package arch.potato.widget.util

import com.squareup.moshi.Json

class WatermarkFont(
    val name: String,
    val tags: List<String>?,
    val thumb: String, // 缩略图
    val localID: String, // 本地id
    @Json(name = "wenJian")
    val fileName: String,
    @Json(name = "zhiFu")
    val price: String,
    val multiple: Float,
    val showText: String,
    @Json(name = "daxiao")
    val fontSize: String?
) {
    /**
     * Exact, case-sensitive string comparison.
     */
    fun isFree(): Boolean = price == "mianFei"
}
