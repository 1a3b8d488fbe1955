/*
 * Sends analytics events through MobclickAgent, using the current context when there is one and
 * otherwise the application context.
 */
package com.evradex.watermark.service

import android.content.Context
import arch.potato.service.StatisticsService
import com.umeng.analytics.MobclickAgent
import appcontext.AppContextHolder

class StatisticsServiceImpl : StatisticsService {
    override fun init(context: Context) = Unit
    override fun onEvent(eventId: String, params: Map<String, String>?) {
        val context = AppContextHolder.getCurrentContext() ?: AppContextHolder.appContext
        // A null map sends the event without parameters, while an empty map still uses the
        // parameter overload.
        params?.let {
            MobclickAgent.onEvent(context, eventId, it)
        } ?: MobclickAgent.onEvent(context, eventId)
    }
}
