/*
 * Declares the location operations the app calls. Category, current-location and nearby lookups
 * report failure through Result, while history is read and written directly.
 */
package com.evradex.watermark.lbs.datasource

import arch.potato.network.base.BaseDataSource
import com.evradex.watermark.lbs.model.LocationCategoriesBean
import com.evradex.watermark.lbs.model.LocationListBean
import com.evradex.watermark.lbs.model.LocationPoiBean

interface LocationDataSource : BaseDataSource {

    suspend fun getLocationCategories(): Result<LocationCategoriesBean>

    suspend fun getHistory(): List<LocationPoiBean>


    suspend fun saveHistory(location: LocationPoiBean)


    suspend fun getCurrentLocation(
        lat: Double,
        lon: Double
    ): Result<LocationPoiBean>

    /**
     * In LocationDataLogic, passing ignoreCache as true skips the cache lookup and always queries
     * the API.
     */
    suspend fun getNearby(
        key: String,
        lat: Double,
        lon: Double,
        keywords: String,
        page: Int,
        ignoreCache: Boolean
    ): Result<LocationListBean>
}
