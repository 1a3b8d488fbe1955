/*
 * Builds a Glide request for a logo by stacking up to two bitmap transformations, crop first and
 * border second, so the frame is drawn around the cut image. Both transformations define equals,
 * hashCode and a disk cache key, which Glide uses to reuse cached results for the same crop and
 * border.
 */
package image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.evradex.feat.watermark.model.BrandLogoCropRect
import java.security.MessageDigest

/**
 * Loads a brand logo into [view]: cut to [cropRect] (fractions of the image; null or the whole
 * image keeps it uncut), with a white frame when [border] is set, at [width] x [height] pixels.
 */
fun loadLogoImage(
    view: ImageView,
    path: String,
    cropRect: BrandLogoCropRect?,
    border: Boolean,
    width: Int,
    height: Int,
) {
    val transforms = ArrayList<Transformation<Bitmap>>()
    // A null crop, a null normalized crop or one covering the whole image adds no crop step.
    cropRect?.normalizedOrNull()?.takeUnless { it.isFullImage() }?.let { transforms.add(CropTransformation(it)) }
    if (border) transforms.add(BorderTransformation())
    var request = Glide.with(view).load(path)
    if (transforms.isNotEmpty()) request = request.transform(MultiTransformation(transforms))
    // A zero or negative size leaves Glide to size the load from the view.
    if (width > 0 && height > 0) request = request.override(width, height)
    request.into(view)
}

private class CropTransformation(private val rect: BrandLogoCropRect) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        // Fractions become pixels, clamped so the cut stays inside the bitmap and is at least 1
        // pixel wide and high. On a 200 x 100 image, left 0.25 and right 0.75 give x 50 to 150;
        // right 0.2 with left 0.25 gives right 51, a width of 1.
        val left = (rect.left * w).toInt().coerceIn(0, w - 1)
        val top = (rect.top * h).toInt().coerceIn(0, h - 1)
        val right = (rect.right * w).toInt().coerceIn(left + 1, w)
        val bottom = (rect.bottom * h).toInt().coerceIn(top + 1, h)
        return Bitmap.createBitmap(toTransform, left, top, right - left, bottom - top)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key holds the rect's string form, so two crops get separate cached files only if
        // their strings differ.
        messageDigest.update("logo.crop:$rect".toByteArray(CHARSET))
    }

    /**
     * Equality on rect lets Glide's memory cache treat two loads with equal crops as the same
     * request.
     */
    override fun equals(other: Any?) = other is CropTransformation && other.rect == rect

    override fun hashCode() = rect.hashCode()
}

private class BorderTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The frame is drawn on a mutable ARGB_8888 copy, since the incoming bitmap may be
        // immutable.
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        // The stroke is 1/40 of the shorter side, at least 2 pixels: a 400 x 200 image gets 5, and
        // a 60 x 60 one gets 2 instead of 1.5.
        val stroke = maxOf(2f, minOf(result.width, result.height) / 40f)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = stroke
        }
        // Insetting by half the stroke keeps the whole line inside the bitmap, because a stroke is
        // centred on the rectangle's edge.
        Canvas(result).drawRect(stroke / 2, stroke / 2, result.width - stroke / 2, result.height - stroke / 2, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("logo.border".toByteArray(CHARSET))
    }

    /**
     * All border transformations are equal, matching their fixed cache key.
     */
    override fun equals(other: Any?) = other is BorderTransformation

    override fun hashCode() = "logo.border".hashCode()
}
