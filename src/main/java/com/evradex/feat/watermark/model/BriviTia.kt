package com.evradex.feat.watermark.model

/**
 * description:水印元素基类
 */
interface BriviTia : ViewSizeDefine {
    /**
     * 允许为负数
     */
    val x: Float

    /**
     * 允许为负数
     */
    val y: Float

    /**
     * This is redeclared from ViewSizeDefine without a getter, so every element must supply its
     * own width and height.
     */
    override val width: Float

    override val height: Float

    /**
     * 在水平方向移动的次数
     */
    val offsetX: Int
        get() = 0

    /**
     * 在竖直方向移动的次数
     */
    val offsetY: Int
        get() = 0

    /**
     * 图片旋转角度
     */
    val angle: Int
        get() = 0

    /**
     * 水平翻转 0:无效 1:翻转
     */
    val horizonFlip: Int
        get() = 0

    /**
     * 垂直翻转 0:无效 1:翻转
     */
    val verticalFlip: Int
        get() = 0
}
