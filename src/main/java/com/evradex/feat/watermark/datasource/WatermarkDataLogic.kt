/*
 * Loads watermark categories and watermark details, and remembers the last used watermark.
 * Categories come from the remote API when it returns a non-empty list, and that list is then
 * saved to DataStore under "wm_categories". Otherwise the saved list is used, and after that the
 * local fallback. Details are kept in an in-memory map keyed by folder and JSON name before the
 * API is asked. The last used watermark is stored as JSON under "last_used_watermark" by
 * saveLastUsedWatermark and read back by getLastUsedWatermark.
 */
package com.evradex.feat.watermark.datasource

import android.content.Context
import androidx.collection.ArrayMap
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import appcontext.AppContextHolder
import com.evradex.feat.watermark.model.WatermarkCategory
import com.evradex.feat.watermark.model.WatermarkDetail
import json.convert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import arch.potato.network.base.BaseDataLogic
import storage.dataStore

class WatermarkDataLogic : BaseDataLogic(), WatermarkDataSource {
    private val apiLazy = getApi(WatermarkApi::class.java)
    private val api: WatermarkApi
        get() = apiLazy.value
    // key: folderName/jsonName
    private val cachedWatermark = ArrayMap<String, String>()
    override fun init(context: Context) {
    }

    override suspend fun getCategories(): Result<List<WatermarkCategory>> {
        // Exceptions from the request or from ensureSuccess become null here, so a network failure
        // falls through to the cached list.
        val remote = runCatching {
            api.getWatermarkCategories().ensureSuccess()
        }.getOrNull()?.data
        // An empty remote list counts as no data and is not saved, so it never overwrites a
        // previously cached list.
        if (!remote.isNullOrEmpty()) {
            saveCategoryData(remote)
            return Result.success(remote)
        }
        val cached = readCachedCategoryData()
        if (!cached.isNullOrEmpty()) {
            return Result.success(cached)
        }
        // 网络和缓存都没有可用的分类数据时的兜底
        return runCatching {
            loadCategoryFile()
        }
    }

    override suspend fun getLastUsedWatermark(): Result<WatermarkDetail> = withContext(Dispatchers.IO) {
        val key = stringPreferencesKey("last_used_watermark")
        val json = AppContextHolder.context().dataStore().data.map {
            it[key]
        }.first()
        // Null means nothing was ever saved, or the last save removed the key.
        if (json == null) {
            Result.failure(Exception("没有找到水印的使用记录"))
        } else {
            runCatching {
                // A parse error or a null result becomes a failed Result instead of being thrown.
                json.convert<WatermarkDetail>()!!
            }
        }
    }

    override suspend fun getWatermark(
        id: Int,
        folderName: String,
        jsonName: String
    ): Result<WatermarkDetail> {
        val key = getWatermarkCacheKey(folderName, jsonName)
        // A cache hit returns without any network call.
        cachedWatermark.getOrDefault(key, null)?.convert<WatermarkDetail>()?.let {
            return Result.success(it)
        }
        val result = runCatching {
            api.getWatermark(
                folder = folderName,
                name = jsonName
            ).ensureSuccess()
        }
        // Only non-null data is cached, so a failed or empty response is retried on the next call.
        result.getOrNull()?.data?.let {
            cachedWatermark.put(key, it.convert())
            return Result.success(it)
        }
        // Covers a request that succeeded but carried null data, which has no exception of its
        // own.
        return Result.failure(result.exceptionOrNull() ?: IllegalStateException())
    }

    private fun getWatermarkCacheKey(folderName: String, jsonName: String): String {
        // For example, folder "frames" and name "a.json" give "frames/a.json".
        return "$folderName/$jsonName"
    }

    override suspend fun saveLastUsedWatermark(detail: WatermarkDetail) {
        withContext(Dispatchers.IO) {
            val key = stringPreferencesKey("last_used_watermark")
            val json: String? = detail.convert()
            AppContextHolder.context().dataStore().edit {
                // Removing the key stops an older saved record from being returned later.
                if (json.isNullOrEmpty()) {
                    it.remove(key)
                } else {
                    it[key] = json
                }
            }
        }
    }

    private fun loadCategoryFile(): List<WatermarkCategory> {
        return emptyList()
    }

    private suspend fun readCachedCategoryData(): List<WatermarkCategory>? {
        return withContext(Dispatchers.IO) {
            val key = stringPreferencesKey("wm_categories")
            val cacheJson = AppContextHolder.context().dataStore().data.map {
                it[key]
            }.first()
            // Yields null when nothing is stored, which getCategories treats the same as an empty
            // list.
            cacheJson?.convert(WatermarkCategory::class.java, List::class.java)
        }
    }

    private suspend fun saveCategoryData(list: List<WatermarkCategory>) {
        withContext(Dispatchers.IO) {
            val json: String? = list.convert(WatermarkCategory::class.java, List::class.java)
            // If serialization gives null, the stored list is left unchanged.
            json ?: return@withContext
            val key = stringPreferencesKey("wm_categories")
            AppContextHolder.context().dataStore().edit {
                it[key] = json
            }
        }
    }
}
