/*
 * Loads the full watermark for a clicked list item. On success, it sends the watermark on the
 * select-watermark event and refreshes that item. On failure, it only shows a toast and logs.
 */
package app.watermark3

import eventbus.proxy.EventBusFactory
import app.log.error
import app.toast.ToastUtils
import com.evradex.feat.watermark.event.WatermarkEventDefines
import com.evradex.feat.watermark.model.WatermarkListData

/**
 * 实际加载水印
 */
suspend fun WatermarkVm.loadWatermarkDetailCoroutine(
    watermark: WatermarkListData,
    position: Int
) {
    val dataSource = dataSourceLazy.value
    val result = dataSource.getWatermark(
        watermark.resId,
        watermark.folderName,
        watermark.jsonName
    )

    if (result.isFailure) {
        ToastUtils.show("加载水印失败，请重试")
        error("WatermarkVm", "加载水印失败: ", result.exceptionOrNull())
    } else {
        EventBusFactory.getEventBus(WatermarkEventDefines::class.java)
            .onSelectWatermark()
            .emitInCoroutine(result.getOrThrow())
        checkOnly(watermark)

        // Refreshes only the single row at position and passes the watermark as the payload.
        watermarkList.notifier.notifyChanged(position, 1, watermark)
    }
}
