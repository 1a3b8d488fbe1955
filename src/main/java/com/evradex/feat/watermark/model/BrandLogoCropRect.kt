/*
 * A crop rectangle given as fractions of a logo bitmap, with Parcelable and Moshi support.
 * normalizedOrNull produces the bounded form that isFullImage and the sizing code measure.
 */
package com.evradex.feat.watermark.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import util.MathUtils

@JsonClass(generateAdapter = true)
data class BrandLogoCropRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) : Parcelable {

    /**
     * This is negative when right lies left of left, and normalizedOrNull rejects any value not
     * above 0.001.
     */
    val widthFraction: Float get() = right - left

    val heightFraction: Float get() = bottom - top

    fun normalizedOrNull(): BrandLogoCropRect? {
        fun clampToUnit(v: Float) = MathUtils.clamp(v, 0f, 1f)
        val normalized = copy(clampToUnit(left), clampToUnit(top), clampToUnit(right), clampToUnit(bottom))
        // Negated comparisons so that NaN fractions are rejected too
        if (!(normalized.widthFraction > MIN_FRACTION) || !(normalized.heightFraction > MIN_FRACTION)) return null
        return normalized
    }

    /**
     * A rect that normalizedOrNull rejects counts as the full image. Otherwise each margin must be
     * within epsilon; for example, left 0.002 with bottom 0.998 still passes at 0.003.
     */
    fun isFullImage(epsilon: Float = FULL_IMAGE_EPSILON): Boolean {
        val normalized = normalizedOrNull() ?: return true
        return normalized.left <= epsilon && normalized.top <= epsilon &&
            (1f - normalized.right) <= epsilon && (1f - normalized.bottom) <= epsilon
    }

    override fun describeContents() = 0

    /**
     * The write order here must match the read order in Creator.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(left)
        out.writeFloat(top)
        out.writeFloat(right)
        out.writeFloat(bottom)
    }

    class Creator : Parcelable.Creator<BrandLogoCropRect> {
        override fun createFromParcel(parcel: Parcel): BrandLogoCropRect {
            return BrandLogoCropRect(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<BrandLogoCropRect?> = arrayOfNulls(size)
    }

    companion object {
        private const val MIN_FRACTION = 0.001f
        private const val FULL_IMAGE_EPSILON = 0.003f

        @JvmField
        val CREATOR: Parcelable.Creator<BrandLogoCropRect> = Creator()
    }
}
