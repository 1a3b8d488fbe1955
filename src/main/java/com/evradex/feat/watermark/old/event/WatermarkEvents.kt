package com.evradex.feat.watermark.old.event

import arch.potato.widget.util.WatermarkFont
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.Sticker
import com.evradex.feat.watermark.old.model.TextElement
import com.evradex.feat.watermark.old.model.WatermarkPropertyChange
import eventbus.proxy.EventDefines
import eventbus.proxy.Event

/**
 *```
 * 水印管理事件通知
 *```
 */
interface WatermarkEvents : EventDefines {

    /**  添加普通水印   */
    fun addWatermark(): Event<LocalWatermark>

    /**  添加印章   */
    fun addSticker(): Event<Sticker>

    /**  生成水印副本 */
    fun onDuplicateWatermark(): Event<LocalWatermark>

    /**  修改属性 */
    fun onPropertyChanged(): Event<WatermarkPropertyChange>

    /**  更改色调   */
    fun onTintChanged(): Event<Any?>

    /**  更改文字内容   */
    fun onTextChanged(): Event<TextElement>

    /**  更改背景   */
    fun onBackgroundChanged(): Event<Any?>

    /**  更改平铺个数  */
    fun onRepeatCountChanged(): Event<Any?>

    /**  更改字体   */
    fun onFontChanged(): Event<WatermarkFont>

    /**   移除指定一个水印   */
    fun removeWatermark(): Event<LocalWatermark>


}
