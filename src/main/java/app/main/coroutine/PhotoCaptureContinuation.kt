/*
 * Takes a still photo from the bottom action bar. It logs an export event, waits out the countdown
 * and plays a shutter flash. It then calls CameraHelper.takePhoto with the activity's watermark
 * compositor and toasts the outcome.
 */
package app.main.coroutine

import android.animation.ObjectAnimator
import android.view.View
import app.camera.CameraHelper
import app.toast.ToastUtils
import com.evradex.watermark.ui.main.BottomActionHolder
import kotlinx.coroutines.delay

suspend fun capturePhoto(holder: BottomActionHolder) {
    analytics.EventTracker.onEvent("sy_woatermark_asset_export_ck") {
        put("type", "image")
        put("asset_time", "0")
        put("wm_id", holder.viewModel.watermarkDetail?.resId?.toString())
    }

    // 若启用延时则等待 seconds * 1000
    val delaySeconds = holder.viewModel.delaySeconds
    // A value of zero means no wait, while 3 suspends for 3000 ms.
    delay(delaySeconds * 1000L)

    // 快门白光动画
    val activity = holder.activity
    activity.binding.flashView.visibility = View.VISIBLE
    activity.binding.flashView.alpha = 0f
    ObjectAnimator.ofFloat(activity.binding.flashView, "alpha", 0f, 1f, 0f).apply {
        duration = 320
        addListener(FlashAnimationListener(activity))
    }.start()

    // 调用拍照并将水印合成
    val result = runCatching {
        // A null return is turned into an exception, so both null and thrown errors reach the
        // failure toast.
        CameraHelper.takePhoto(holder.activity::addWatermarkOnBitmap)
            ?: throw IllegalStateException("无法创建水印")
    }

    // If the exception has no message, let still runs on null, and the toast reads "拍摄失败: null".
    val message = if (result.isFailure) {
        result
            .exceptionOrNull()
            ?.message
            .let { "拍摄失败: $it" }
    } else {
        "拍摄成功"
    }
    ToastUtils.show(message)
}
