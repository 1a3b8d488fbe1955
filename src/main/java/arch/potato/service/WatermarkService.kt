package arch.potato.service

import android.content.Context
import app.service.BaseService

/**
 * Service contract that only overrides init from BaseService.
 */
interface WatermarkService : BaseService {
    override fun init(context: Context)
}
