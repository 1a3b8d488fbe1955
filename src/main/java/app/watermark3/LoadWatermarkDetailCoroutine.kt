package app.watermark3

import eventbus.proxy.EventBusFactory
import app.log.error
import app.toast.ToastUtils
import brivitia.WatermarkState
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
        // The tap checked the row (its spinner) before loading: the checks go back to the
        // watermark shown, so the row can be tapped again.
        for (item in watermarkList) item.isChecked = item.resId == WatermarkState.currentDetail?.resId
        watermarkList.notifier.notifyChanged(0, watermarkList.size, watermark)
    } else {
        // The selection is broadcast only on success.
        EventBusFactory.getEventBus(WatermarkEventDefines::class.java)
            .onSelectWatermark()
            .emitInCoroutine(result.getOrThrow())

        // Only the tapped row is refreshed, with the watermark as payload.
        watermarkList.notifier.notifyChanged(position, 1, watermark)
    }
}
