/*
 * Supplies SimpleDateFormat instances that use the default locale, with the time zone fixed to
 * Asia/Shanghai.
 */
package com.evradex.feat.watermark.service

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * DateFormat 提供者，使用系统默认语言，时区固定为 Asia/Shanghai（UTC+8）
 */
internal object DateFormatProvider : () -> SimpleDateFormat {
    /**
     * Each call builds a new instance, so any holder gets its own formatter.
     */
    override fun invoke(): SimpleDateFormat {
        val timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        val sdf = SimpleDateFormat("yyyy年M月d日 HH:mm:ss", Locale.getDefault())
        sdf.timeZone = timeZone
        return sdf
    }
}
