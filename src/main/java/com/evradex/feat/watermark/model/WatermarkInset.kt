package com.evradex.feat.watermark.model

/**
 * provides：用于表示剪切
 *
 */
data class WatermarkInset(val top: Float = 0F, val bottom: Float = 0F, val left: Float = 0F, val right: Float = 0F)
