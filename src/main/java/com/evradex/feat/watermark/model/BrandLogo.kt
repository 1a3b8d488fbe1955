/*
 * Describes one brand logo: where its image is, its id and name, and its thumbnail size. It is
 * both parcelable and JSON-adaptable, and cropRect defaults to null when it is absent.
 */
package com.evradex.feat.watermark.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
class BrandLogo(
    val path: String,
    val logoId: String,
    val logoName: String,
    val thumbHeight: Int,
    val thumbWidth: Int,
    val cropRect: BrandLogoCropRect? = null,
) : Parcelable
