package com.evradex.feat.watermark.model

/**
 * description:定义可添加子水印元素的
 */
interface BriviTiaContainer
