/*
 * Retrofit service: each suspend call sends a bodiless POST to its path, resolved against the
 * client's base URL, and returns the server's Response wrapper around a list.
 */
package remote

import arch.potato.network.base.Response
import arch.potato.widget.util.WatermarkFont
import com.evradex.feat.watermark.old.model.PosterInList
import com.evradex.feat.watermark.old.model.StickerCategory
import com.evradex.feat.watermark.old.model.WatermarkCategory
import retrofit2.http.POST

/**
 * The photo editor's (old model's) endpoints, each a wrapped Response body.
 */
interface WatermarkApi {
    @POST("camera/old/wmList")
    suspend fun getCategories(): Response<MutableList<WatermarkCategory>>

    @POST("camera/old/fontList")
    suspend fun getFontList(): Response<List<WatermarkFont>>

    @POST("camera/old/posterList")
    suspend fun getPosterList(): Response<MutableList<PosterInList>>

    /**
     * The element type is nullable, so callers must be ready for null categories in the list.
     */
    @POST("camera/old/stickerList")
    suspend fun getStickerCategories(): Response<MutableList<StickerCategory?>>
}
