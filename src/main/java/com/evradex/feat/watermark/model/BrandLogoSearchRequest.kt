/*
 * Holds the keyword text for a brand logo search.
 */
package com.evradex.feat.watermark.model

data class BrandLogoSearchRequest(
    val keyword: String
)
