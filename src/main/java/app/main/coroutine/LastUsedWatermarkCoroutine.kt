/*
 * Loads the last used watermark from the view model's data source and emits it into a LiveData
 * builder scope, so observers receive the watermark detail or null.
 */
package app.main.coroutine

import androidx.lifecycle.LiveDataScope

import com.evradex.feat.watermark.model.WatermarkDetail

class LastUsedWatermarkCoroutine(private val viewModel: WatermarkViewModel) {
    suspend operator fun invoke(scope: LiveDataScope<WatermarkDetail?>) {
        val result = viewModel.dataSource.getLastUsedWatermark()
        // 获取失败时发送 null
        val watermarkDetail = result.getOrNull()
        scope.emit(watermarkDetail)
    }

}
