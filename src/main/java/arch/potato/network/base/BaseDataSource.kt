/*
 * ARouter provider contract for data sources, each initialised with a Context.
 */
package arch.potato.network.base

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * DataSource 公共契约
 *
 */
interface BaseDataSource : IProvider {

    override fun init(context: Context)

}
