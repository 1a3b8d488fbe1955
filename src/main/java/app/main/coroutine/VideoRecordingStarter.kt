/*
 * Starts video recording after the countdown. It hides the capture controls, shows the duration
 * and record-control views, and prepares a CameraX recording with audio into a timestamped MP4 in
 * the activity's cache directory. CameraHelper.recording holds the active recording, and any
 * earlier one is stopped before a new one starts. VideoRecordingCallback gets two handlers. One
 * disables draggableView. The other re-enables it, starts VideoAssetExportTask on IO, shows a
 * loading dialog and runs ExportWatermarkJob on the main thread. Errors re-enable dragging,
 * restore the actions and show a toast.
 */
package app.main.coroutine

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.camera.video.FileOutputOptions
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import helper.CloseHelper
import app.camera.CameraHelper
import app.camera.VideoRecordingCallback
import app.toast.ToastUtils
import com.torletor.foundation.dialog.LoadingDialog
import com.evradex.watermark.ui.main.BottomActionHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mainthread.MainThread
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * withAudioEnabled requires the record-audio permission, and this function does not check it.
 */
@SuppressLint("MissingPermission")
suspend fun startVideoRecording(holder: BottomActionHolder) {

    // 启动录像控制UI显示
    fun setupUiAppearance() {
        // isInvisible keeps the hidden views' layout space, so the surrounding bar does not
        // reflow.
        holder.binding.btnGallery.isInvisible = true
        holder.binding.btnWatermark.isInvisible = true
        holder.binding.btnFlipCamera.isInvisible = true
        holder.binding.btnSettings.isInvisible = true
        holder.binding.btnFeedback.isInvisible = true
        holder.binding.selectorMode.isInvisible = true
        holder.binding.tvRecordDuration.isVisible = true
        holder.binding.llRecordControl.isVisible = true
        holder.binding.ibCameraShot.isInvisible = true
        holder.binding.ibAspectRatio.isInvisible = true
        holder.binding.ibLocate.isInvisible = true
        holder.binding.ibCountdown.isInvisible = true
        holder.binding.tvCountdown.isInvisible = true
        holder.binding.ibFlashlight.isInvisible = true
    }

    // 录像核心录制逻辑
    fun startRecording(context: Context, listener: (Throwable) -> Unit) {
        // Without a video use case, the listener gets the error at once, which restores the action
        // buttons.
        val videoCapture = CameraHelper.videoUseCase ?: run {
            listener(IllegalStateException("VideoCapture is not initialized."))
            return
        }

        // 停止之前的录制
        CameraHelper.recording?.let {
            it.stop()
            CameraHelper.recording = null
            Log.i("CameraHelper", "Video recording stopped.")
        }

        // Millisecond precision keeps file names distinct even for recordings started within the
        // same second.
        val timeStamp = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault()).format(System.currentTimeMillis())
        val mediaFile = File(context.cacheDir, "video-$timeStamp.mp4")

        val mediaOutputOptions = FileOutputOptions.Builder(mediaFile).build()
        val pendingRecording = videoCapture.output
            .prepareRecording(context, mediaOutputOptions)
            .withAudioEnabled()

        val startRecordCallback = VideoRecordingCallback(
            {
                holder.binding.draggableView.isEnabled = false
            },
            { _, file, size ->
                holder.binding.draggableView.isEnabled = true
                // Both export tasks receive the same finished file but are launched independently
                // of each other.
                MainThread.main.launch(Dispatchers.IO) {
                    VideoAssetExportTask(file, holder, null).invokeSuspend(Unit)
                }
                LoadingDialog.show(holder.activity, null)
                // The watermark is drawn from the views, so the export job starts on the main
                // thread.
                holder.activity.lifecycleScope.launch(Dispatchers.Main) {
                    ExportWatermarkJob(size, holder, file).run()
                }
            },
            mediaFile,
            listener
        )
        // Callbacks run on the main executor, so the handlers can touch views directly.
        CameraHelper.recording = pendingRecording.start(
            ContextCompat.getMainExecutor(context), startRecordCallback
        )
    }
    val delaySeconds = holder.viewModel.delaySeconds
    delay(delaySeconds * 1000L)
    // The UI switch happens after the countdown, so the controls stay usable while waiting.
    setupUiAppearance()
    startRecording(holder.activity) { throwable ->
        holder.binding.draggableView.isEnabled = true
        BottomActionHolder.showActions(holder)
        ToastUtils.show(CloseHelper.orNull(throwable.message) ?: "录制失败")
    }
}
