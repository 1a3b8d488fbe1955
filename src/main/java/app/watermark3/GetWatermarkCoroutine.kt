/*
 * Builds a LiveData that loads one watermark through the data source in dataSourceLazy and emits
 * it, or emits null after showing a toast and logging on failure.
 */
package app.watermark3

import androidx.lifecycle.liveData
import app.log.error
import app.toast.ToastUtils
import com.evradex.feat.watermark.model.WatermarkListData

fun WatermarkVm.getWatermarkCoroutine(watermark: WatermarkListData) = liveData {
    val dataSource = dataSourceLazy.value
    val result = dataSource.getWatermark(
        watermark.resId,
        watermark.folderName,
        watermark.jsonName
    )

    if (result.isFailure) {
        ToastUtils.show("加载水印失败，请重试")
        error("WatermarkVm", "加载水印失败: ", result.exceptionOrNull())
    }

    emit(result.getOrNull())
}
