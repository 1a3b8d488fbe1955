package com.evradex.feat.watermark.model

/**
 * 用于定义大小
 */
interface ViewSizeDefine {

    /**
     * 宽度
     */
    val width: Float

    /**
     * 高度
     */
    val height: Float

}
