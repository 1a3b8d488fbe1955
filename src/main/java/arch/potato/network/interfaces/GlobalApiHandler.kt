package arch.potato.network.interfaces

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import arch.potato.network.base.AlertModel

/**
 * 抽象的全局接口处理回调，封装了各种处理逻辑
 */
interface GlobalApiHandler : IProvider {
    /**
     *  抽象一层必要的初始化处理
     */
    override fun init(context: Context)

    /**
     *  抽象一层业务弹窗实现逻辑
     *  @param alertCode 弹窗类型
     *  @param model 弹窗数据
     */
    suspend fun onAlert(alertCode: Int, model: AlertModel): Boolean

    /**
     *  抽象一层错误码的业务处理
     *  @param code 错误码
     *  @param error 错误信息
     */
    suspend fun onError(code: Int, error: String): Boolean

    /**
     *  抽象一层异常处理函数
     *  @param error 异常
     */
    suspend fun onException(error: Throwable): Boolean
}
