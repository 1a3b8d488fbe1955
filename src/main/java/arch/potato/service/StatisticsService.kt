/*
 * Declares a routable provider contract that records a named event with optional string
 * parameters.
 */
package arch.potato.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface StatisticsService: IProvider {

    override fun init(context: Context)

    fun onEvent(eventId: String, params: Map<String, String>?)

}
