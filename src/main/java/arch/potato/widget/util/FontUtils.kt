/*
 * Sets fonts and a per-font top padding on TextViews. Typefaces come first from downloaded files
 * registered through setDownloadableFont, then from bundled font resources. Padding offsets come
 * from a JSON asset parsed once on first use. Downloaded typefaces are cached by absolute file
 * path, so each file is loaded once per process.
 */
package arch.potato.widget.util

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import androidx.collection.ArrayMap
import com.squareup.moshi.Json
import com.squareup.moshi.Types
import com.evradex.gsxj.R
import java.io.File
import json.parseTo
import screen.ResourceUtil

object FontUtils {

    /**
     * Keyed by fontName; a missing or unreadable asset gives an empty map, and a later entry with
     * the same name replaces an earlier one.
     */
    private val configs: Map<String, FontConfig> by lazy {
        val json = try {
            ResourceUtil.readAssetText("font_config.json")
        } catch (e: Exception) {
            null
        }
        if (json == null) emptyMap<String, FontConfig>()
        else {
            val map = ArrayMap<String, FontConfig>()
            val list = json.parseTo<List<FontConfig>>(Types.newParameterizedType(List::class.java, FontConfig::class.java))
            list?.forEach { map[it.fontName] = it }
            Log.e("FontUtils", map.toString())
            map
        }
    }

    private val downloadableFonts = ArrayMap<String, WatermarkFont>()

    private val typefacePool = ArrayMap<String, Typeface?>()

    @JvmStatic
    fun getDownloadedTypeface(context: Context, file: File): Typeface? {
        if (file.exists() && file.isFile) {
            // A pooled null counts as a miss, and the file is loaded again.
            var typeface = typefacePool.get(file.absolutePath)
            if (typeface != null) {
                return typeface
            }
            typeface = Typeface.createFromFile(file)
            typefacePool[file.absolutePath] = typeface
            return typeface
        }
        return null
    }

    private fun getInstalledTypeface(context: Context, font: String): Typeface {
        val downloadable = downloadableFonts[font]
        // A registered downloaded file takes precedence over the bundled resources below.
        val typeface = getDownloadedTypeface(context, File(context.filesDir, "sy_fonts/${downloadable?.fileName}"))
        if (typeface!=null) return typeface
        // Unlisted names fall back to the pingfang resource, and a null resource result falls back
        // to Typeface.DEFAULT.
        val id = when (font) {
            "pingfang" -> R.font.pingfang
            "SimHei" -> R.font.simhei
            "simhei" -> R.font.simhei
            "dianying_haibao" -> R.font.baotuxiaobaiti
            "huakangfangyauntigb" -> R.font.baotuxiaobaiti
            "xiaowei" -> R.font.xiaowei
            "xinyenianti" -> R.font.baotuxiaobaiti
            "YournameD7HomeHalf" -> R.font.yournamed7homehalf
            "ruizi_wenshuai_xiaokeai" -> R.font.baotuxiaobaiti
            "baotuxiaobaiti" -> R.font.baotuxiaobaiti
            else -> R.font.pingfang
        }
        return ResourcesCompat.getFont(context, id) ?: Typeface.DEFAULT
    }

    fun TextView.applyFontAndOffset(font: String?) {
        includeFontPadding = false
        var fontName = font
        if (fontName.isNullOrBlank()) {
            fontName = null
        }
        fontName = fontName ?: "pingfang"
        typeface = getInstalledTypeface(context, fontName)
        // Without a config entry the typeface is still applied, but the padding is left unchanged.
        val config = configs.get(fontName) ?: return
        val fontSize = textSize / paint.density
        // The offset scales with textSize divided by density: offset 2.0 with textSize 42px at
        // density 3 gives 14, so 2.0 * 14 / 10 = 2.8, truncated to 2 px of top padding.
        val offset = (config.offset * fontSize / 10).toInt()
        setPadding(paddingLeft, offset, paddingRight, paddingBottom)
    }

    @Keep
    data class FontConfig(val fontName: String,@Json(name = "androidFontOffset") val offset: Float)

    /**
     * Must run before applyFontAndOffset for downloaded files to be used; duplicate names keep the
     * last entry.
     */
    fun setDownloadableFont(fontList:List<WatermarkFont>) {
        for (font in fontList) {
            downloadableFonts[font.name] = font
        }
    }
}
