package arch.potato.network.base

import android.content.Context
import initializer.ContextInitializer

/**
 * DataSource 公共契约
 *
 */
interface BaseDataSource : ContextInitializer {

    /**
     * Declared abstract here, so each data source must supply its own init.
     */
    override fun init(context: Context)

}
