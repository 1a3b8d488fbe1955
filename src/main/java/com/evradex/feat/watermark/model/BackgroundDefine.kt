/*
 * Background styling: optional solid or gradient color plus a corner radius.
 */
package com.evradex.feat.watermark.model

interface BackgroundDefine {
    val color: WatermarkColor?
    val gradientColor: WatermarkGradientColor?
    val cornerRadius: Float
}
