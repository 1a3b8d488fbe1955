/*
 * Exposes x and y positions, with angle, offsets and flip values that default to zero unless an
 * implementer overrides them.
 */
package com.evradex.feat.watermark.old.model

interface BriviTia : ViewSizeDefine {
    val x: Float
    val y: Float
    val angle: Int
        get() = 0
    val offsetX: Int
        get() = 0
    val offsetY: Int
        get() = 0
    val horizonFlip: Int
        get() = 0
    val verticalFlip: Int
        get() = 0
}
