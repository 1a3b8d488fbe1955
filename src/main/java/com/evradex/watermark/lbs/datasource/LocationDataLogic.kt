/*
 * Serves location data to callers. Categories are fetched once through the API and then kept in
 * memory. Search history is read from and written to locationCacheManager. Nearby results are
 * looked up in that cache before the API is asked. Every network call is wrapped by request, which
 * yields a Result.
 */
package com.evradex.watermark.lbs.datasource

import arch.potato.network.base.BaseDataLogic
import arch.potato.network.base.request
import com.alibaba.android.arouter.facade.annotation.Route
import com.evradex.watermark.lbs.model.LocationCategoriesBean
import com.evradex.watermark.lbs.model.LocationListBean
import com.evradex.watermark.lbs.model.LocationPoiBean

/**
 * This registers the class with ARouter under this path, so other modules can look it up by path
 * instead of naming the class.
 */
@Route(path = "/datasource/location")
class LocationDataLogic : BaseDataLogic(), LocationDataSource {
    val api by getApi(LocationApi::class.java)


    @JvmField
    val locationCacheManager = LocationCacheManager()


    // region 内存缓存
    private var locationCategories: LocationCategoriesBean? = null

    private suspend fun refreshLocationCategories(): Result<LocationCategoriesBean> {

        val result = request(false) {
            api.getCategories()
        }

        result.getOrNull()?.let {
            locationCategories = it
        }

        return result
    }

    override suspend fun getLocationCategories(): Result<LocationCategoriesBean> =
        runCatching {
            // A cached value skips the network. Otherwise getOrThrow turns a failed refresh into
            // an exception, and runCatching wraps it back into a failed Result.
            locationCategories ?: refreshLocationCategories().getOrThrow()
        }

    override suspend fun getHistory(): List<LocationPoiBean> =
        locationCacheManager.getHistory()

    override suspend fun saveHistory(location: LocationPoiBean) {
        locationCacheManager.saveHistory(location)
    }

    override suspend fun getCurrentLocation(lat: Double, lon: Double) =
        request(false) {
            api.getCurrentLocation(lat, lon)
        }

    override suspend fun getNearby(
        key: String,
        lat: Double,
        lon: Double,
        keywords: String,
        page: Int,
        ignoreCache: Boolean
    ): Result<LocationListBean> {
        // When ignoreCache is false, a cache hit for the same key, coordinates, keywords and page
        // returns without a request. A miss, which is null, falls through to the API.
        if (!ignoreCache) {
            val locations =
                locationCacheManager.getCached(key, lat, lon, keywords, page)?.toList()
            if (locations != null) {
                return Result.success(LocationListBean(locations))
            }
        }

        return request(false) {
            api.getNearby(key, lat, lon, keywords, page)
        }
    }

}
