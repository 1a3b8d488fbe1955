/*
 * Holds a watermark template: its resource id, a shared WatermarkDetail and named bitmaps, plus
 * mutable display state such as rotation, tint, scale, alpha and repeat count. copy duplicates the
 * bitmaps and state into an independent instance, and reset restores the transform defaults.
 */
package com.evradex.feat.watermark.old.model

import android.graphics.Bitmap
import android.graphics.Color

/**
 *```
 * 水印模板
 *```
 */

class LocalWatermark constructor(val resId: Int, val data: WatermarkDetail, val images: Map<String, Bitmap>) {

    // 图片文件路径
    var path: String? = null

    /** 所属水印文件夹名字  */
    var folder: String? = null

    /** 控件旋转角度 */
    var rotation: Float = 0F

    /**  图片色调(纯色) */
    var tintColor: Int = Color.TRANSPARENT

    /** 控件缩放  */
    var scale: Float = 1F

    /** 图片的不透明度 */
    var alpha: Float = 1F

    /**  重复次数   */
    var repeatCount: Int = 1

    /**深拷贝*/
    fun copy(): LocalWatermark {
        // Each bitmap is copied as mutable with its own config, so editing the copy's pixels
        // leaves the original untouched.
        val copyImages = mutableMapOf<String, Bitmap>().apply {
            images.forEach {
                put(
                    it.key, it.value.copy(it.value.config, true)
                )
            }
        }
        // data is passed by reference.
        return LocalWatermark(
            resId, data, copyImages
        ).apply {
            path = this@LocalWatermark.path
            tintColor = this@LocalWatermark.tintColor
            folder = this@LocalWatermark.folder
            scale = this@LocalWatermark.scale
            alpha = this@LocalWatermark.alpha
            rotation = this@LocalWatermark.rotation
            repeatCount = this@LocalWatermark.repeatCount
        }
    }

    /**
     * 重置属性
     */
    fun reset() {
        // Scale is kept for tiled watermarks whose repeatCount is not 1, and reset leaves tint,
        // path, folder and repeatCount as they are.
        if (repeatCount == 1) {
            // 非平铺水印重置缩放
            scale = 1F
        }
        // 水印图片重置透明度
        alpha = 1F
        rotation = 0F
    }

}
