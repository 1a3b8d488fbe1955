package arch.potato.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Service contract that only overrides init from IProvider.
 */
interface WatermarkService : IProvider {
    override fun init(context: Context)
}
