/*
 * Collects a load's options and turns them into Glide calls in prepare. A positive size becomes an
 * override, and the scale type, corner radius and added transformations become one ordered
 * transform. The several setters and top-level functions are other names for the same few
 * operations. BorderTransformation is a transformation that callers can add, and ImageLoader hands
 * the model to the prepared builder.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.security.MessageDigest

/**
 * The options of one Glide load into an image view: its scale type, size, corner radius and
 * further transformations. [prepare] puts them on [requestBuilder].
 */
class ImageRequest(var requestBuilder: RequestBuilder<Drawable>) {
    private var scaleType: ImageView.ScaleType? = null
    private var width = 0
    private var height = 0
    /**
     * Caller-added transformations, applied after the scale step and the corner rounding, in the
     * order they were added.
     */
    private val transforms = ArrayList<Transformation<Bitmap>>()

    /** The corner radius in pixels (0: square corners). */
    var border = 0

    fun setScaleType(type: ImageView.ScaleType?) {
        scaleType = type
    }

    fun scaleType(type: ImageView.ScaleType?) = setScaleType(type)

    fun applyScaleType(type: ImageView.ScaleType?) = setScaleType(type)

    /** The size to load at; a size that is not positive (an unmeasured view) is ignored. */
    fun override(width: Int, height: Int): ImageRequest {
        this.width = width
        this.height = height
        return this
    }

    fun transform(transformation: Transformation<Bitmap>): ImageRequest {
        transforms.add(transformation)
        return this
    }

    fun prepare(): ImageRequest {
        // Both sides must be positive: override(0, 300) leaves the size to Glide, while
        // override(200, 300) loads at 200 by 300.
        if (width > 0 && height > 0) requestBuilder = requestBuilder.override(width, height)
        val all = ArrayList<Transformation<Bitmap>>()
        // Only these three scale types add a transformation; null and any other type, such as
        // FIT_XY, add none.
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP -> all.add(CenterCrop())
            ImageView.ScaleType.CENTER_INSIDE -> all.add(CenterInside())
            ImageView.ScaleType.FIT_CENTER -> all.add(FitCenter())
            else -> {}
        }
        // Rounding comes after the scale step, so the corners are cut on the cropped or fitted
        // picture; a radius of 0 or less adds nothing.
        if (border > 0) all.add(RoundedCorners(border))
        all.addAll(transforms)
        // Glide applies the whole list as one transformation, in list order; for example,
        // CENTER_CROP with border 16 gives CenterCrop and then RoundedCorners(16). With an empty
        // list the builder is left as it is.
        if (all.isNotEmpty()) requestBuilder = requestBuilder.transform(*all.toTypedArray())
        return this
    }

    fun build() = prepare()
}

/** Starts the loads that [ImageRequest]s describe. */
object ImageLoader {
    /** [requestBuilder] (from [request]'s [ImageRequest.prepare]) loading [model], a URL or a file. */
    @JvmStatic
    fun load(
        requestBuilder: RequestBuilder<Drawable>,
        requestManager: RequestManager,
        model: Any?,
        request: ImageRequest
    ): RequestBuilder<Drawable> = requestBuilder.load(model)
}

fun buildRequest(
    requestBuilder: RequestBuilder<Drawable>,
    requestManager: RequestManager,
    model: Any?,
    request: ImageRequest
) = ImageLoader.load(requestBuilder, requestManager, model, request)

object GlideTransforms {
    /** Rounds the loaded picture's corners by [radius] pixels. */
    @JvmStatic
    fun roundedCorners(request: ImageRequest, radius: Int): ImageRequest {
        // border is read only in prepare, so a radius set after prepare has no effect until
        // prepare runs again.
        request.border = radius
        return request
    }
}

fun setCornerRadius(request: ImageRequest, radius: Int) = GlideTransforms.roundedCorners(request, radius)

/** Draws a [strokeWidth] pixel frame of [strokeColor] round the picture, with corners of [radius]. */
class BorderTransformation(
    private val radius: Int,
    private val strokeWidth: Int,
    private val strokeColor: Int
) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result has the source's size; a source with no config falls back to ARGB_8888.
        val result = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = this@BorderTransformation.strokeWidth.toFloat()
            color = strokeColor
        }
        val half = strokeWidth / 2f
        // A stroke is centred on its path, so an inset of half its width keeps it inside the
        // bitmap. For example, width 4 on a 100 by 100 bitmap draws the rect from 2 to 98, and the
        // stroke covers 0 to 100.
        val rect = RectF(half, half, result.width - half, result.height - half)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        return result
    }

    // Equality, hash and disk key all use the three fields, so Glide's caches keep borders with a
    // different radius, width or colour apart and reuse equal ones.
    override fun equals(other: Any?) = other is BorderTransformation &&
        other.radius == radius && other.strokeWidth == strokeWidth && other.strokeColor == strokeColor

    override fun hashCode() = (radius * 31 + strokeWidth) * 31 + strokeColor

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.image.BorderTransformation($radius,$strokeWidth,$strokeColor)".toByteArray())
    }
}
