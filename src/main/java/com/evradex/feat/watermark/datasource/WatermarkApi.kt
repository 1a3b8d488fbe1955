/*
 * Declares the Retrofit service for the watermark feature, with suspend calls that return results
 * wrapped in Response. The service fetches the watermark category list, one watermark detail, the
 * brand logo categories and a logo search. Only the search sends a JSON request body.
 */
package com.evradex.feat.watermark.datasource

import arch.potato.network.base.Response
import com.evradex.feat.watermark.model.BrandCategoryListData
import com.evradex.feat.watermark.model.BrandLogoSearchRequest
import com.evradex.feat.watermark.model.SearchBrandLogo
import com.evradex.feat.watermark.model.WatermarkCategory
import com.evradex.feat.watermark.model.WatermarkDetail
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST

interface WatermarkApi {
    @POST("camera/wmList")
    suspend fun getWatermarkCategories(): Response<List<WatermarkCategory>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL. Both segments are filled from the arguments and URL-encoded.
     */
    @GET("/sy_camera/sy_file/{folder}/{name}")
    suspend fun getWatermark(
        @Path("folder") folder: String,
        @Path("name") name: String
    ): Response<WatermarkDetail>

    @POST("camera/logoCategory")
    suspend fun getBrandCategoryList(): Response<BrandCategoryListData>

    @POST("camera/logoSearch")
    suspend fun searchBrandLogo(@Body searchRequest: BrandLogoSearchRequest): Response<List<SearchBrandLogo>>
}
