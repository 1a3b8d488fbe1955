/*
 * Serves watermark categories, fonts, posters and sticker categories by calling WatermarkApi
 * inside request(false), which wraps each response in a Result. Only fonts are kept in memory; the
 * other lists are fetched again on every call.
 */
package com.evradex.feat.watermark.old.datasource

import arch.potato.widget.util.FontUtils
import arch.potato.widget.util.WatermarkFont
import com.evradex.feat.watermark.old.model.PosterInList
import com.evradex.feat.watermark.old.model.StickerCategory
import com.evradex.feat.watermark.old.model.WatermarkCategory
import remote.WatermarkApi
import arch.potato.network.base.BaseDataLogic
import arch.potato.network.base.request

class OldWatermarkDataLogic : BaseDataLogic(),
    WatermarkDataSource {

    private val apiLazy = getApi(WatermarkApi::class.java)

    /**
     * Each access reads apiLazy.value, so the service object comes from the holder that getApi
     * returned.
     */
    private val api: WatermarkApi
        get() = apiLazy.value

    override suspend fun getCategories() = request(false) {
        api.getCategories()
    }

    // Fonts are fetched once; later calls return a copy of this cache
    private val savedFontList = ArrayList<WatermarkFont>()
    override suspend fun getFontList() =
        if (savedFontList.isEmpty()) {
            request(false) { api.getFontList() }.onSuccess {
                // A null or empty response is not cached, so the next call fetches again.
                // onSuccess returns the same Result, so this first call gives back the network
                // list itself, not the cache.
                it?.ifEmpty { null }?.also { result ->
                    savedFontList.clear()
                    savedFontList.addAll(result)
                    FontUtils.setDownloadableFont(result)
                }
            }
        } else {
            Result.success(savedFontList.toList())
        }

    override suspend fun getPosterList() = request(false) {
        api.getPosterList()
    }

    override suspend fun getStickerCategories() = request(false) {
        api.getStickerCategories()
    }

}
