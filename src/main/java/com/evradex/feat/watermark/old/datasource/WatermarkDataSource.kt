/*
 * Declares suspend loaders for watermark categories, fonts, posters and sticker categories, each
 * wrapped in a Result, plus init(Context), which is carried over from BaseDataSource.
 */
package com.evradex.feat.watermark.old.datasource

import android.content.Context
import arch.potato.network.base.BaseDataSource
import arch.potato.widget.util.WatermarkFont
import com.evradex.feat.watermark.old.model.PosterInList
import com.evradex.feat.watermark.old.model.StickerCategory
import com.evradex.feat.watermark.old.model.WatermarkCategory

interface WatermarkDataSource : BaseDataSource {

    suspend fun getCategories(): Result<MutableList<WatermarkCategory>>

    suspend fun getFontList(): Result<List<WatermarkFont>>

    suspend fun getPosterList(): Result<MutableList<PosterInList>>

    /**
     * Unlike the other lists, elements of this list may be null.
     */
    suspend fun getStickerCategories(): Result<MutableList<StickerCategory?>>

    override fun init(context: Context)

}
