package arch.potato.service

import android.content.Context
import app.service.BaseService

interface StatisticsService: BaseService {

    override fun init(context: Context)

    /**
     * Reports one event by id with string key-value parameters.
     */
    fun onEvent(eventId: String, params: Map<String, String>)

}
