/*
 * Contract for a background: an optional WatermarkColor plus a corner radius.
 */
package com.evradex.feat.watermark.old.model

interface BackgroundDefine {

    val color: WatermarkColor?
    val cornerRadius: Float

}
