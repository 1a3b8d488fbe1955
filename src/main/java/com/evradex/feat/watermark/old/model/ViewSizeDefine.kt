/*
 * Exposes a float width and height; WatermarkCanvas implements it.
 */
package com.evradex.feat.watermark.old.model

interface ViewSizeDefine {
    val width: Float
    val height: Float
}
