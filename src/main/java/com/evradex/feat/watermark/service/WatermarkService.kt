/*
 * Implements the potato watermark service interface and holds a default date formatter that
 * DateFormatProvider creates on first access; init does nothing.
 */
package com.evradex.feat.watermark.service

import android.content.Context
import java.text.SimpleDateFormat

/**
 * 水印 Service 实现。
 *
 * 实现 arch.potato.service.WatermarkService，提供默认时间格式化器。
 */
class WatermarkService : arch.potato.service.WatermarkService {

    private val defaultDateFormat: SimpleDateFormat by lazy(DateFormatProvider)

    override fun init(context: Context) {}
}
