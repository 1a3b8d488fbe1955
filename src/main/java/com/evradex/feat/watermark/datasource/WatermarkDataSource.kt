/*
 * Contract for reading watermark categories, the last-used watermark and a single watermark by id,
 * folder and JSON name, and for saving the last-used one. Reads report failure through Result.
 */
package com.evradex.feat.watermark.datasource

import android.content.Context
import arch.potato.network.base.BaseDataSource
import com.evradex.feat.watermark.model.WatermarkCategory
import com.evradex.feat.watermark.model.WatermarkDetail

interface WatermarkDataSource : BaseDataSource {

    override fun init(context: Context)

    suspend fun getCategories(): Result<List<WatermarkCategory>>

    suspend fun getLastUsedWatermark(): Result<WatermarkDetail>

    suspend fun saveLastUsedWatermark(watermark: WatermarkDetail)

    suspend fun getWatermark(id: Int, folderName: String, jsonName: String): Result<WatermarkDetail>
}
