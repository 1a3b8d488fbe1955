/*
 * Logo width and height as floats, returned by the BrandLogoSizing calculations.
 */
package com.evradex.feat.watermark.model

data class BrandLogoSize(
    val width: Float,
    val height: Float
)
