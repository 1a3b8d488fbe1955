/*
 * Declares the location backend's calls as suspend functions, each wrapped in the app's Response
 * type. A Retrofit made from AppConfig turns each one into a GET request that carries the
 * parameters as query strings.
 */
package com.evradex.watermark.lbs.datasource

import arch.potato.network.base.Response
import com.evradex.watermark.lbs.model.LocationCategoriesBean
import com.evradex.watermark.lbs.model.LocationListBean
import com.evradex.watermark.lbs.model.LocationPoiBean
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The location ("lbs") endpoints of the backend: place categories, the place at a coordinate and
 * the places near it.
 */
interface LocationApi {
    @GET("lbs/categories")
    suspend fun getCategories(): Response<LocationCategoriesBean>

    @GET("lbs/current")
    suspend fun getCurrentLocation(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Response<LocationPoiBean>

    /**
     * The same five values (key, lat, lon, keywords and page) form the key under which
     * LocationCacheManager.getCached looks up a page of nearby places.
     */
    @GET("lbs/nearby")
    suspend fun getNearby(
        @Query("key") key: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("keywords") keywords: String,
        @Query("page") page: Int
    ): Response<LocationListBean>
}
