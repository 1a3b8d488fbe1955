/*
 * Carries a changed property's code, scale or rotate, with its untyped value.
 */
package com.evradex.feat.watermark.old.model

/**
 * 水印属性改变通知事件
 */
class WatermarkPropertyChange(val property: Int, val value: Any?) {
    companion object {
        const val PROPERTY_SCALE = 1
        const val PROPERTY_ROTATE = 2
    }
}
