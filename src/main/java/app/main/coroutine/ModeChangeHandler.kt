/*
 * Handles a tab choice in the mode selector. Index 0 opens the picture selector, index 1 switches
 * to photo capture, and index 2 switches to video after asking for camera and audio permission.
 * Any other index only shows a toast. The result is true for index 0, for a refused permission
 * request and for unknown indexes, and false after a switch to photo or video.
 */
package app.main.coroutine

import android.Manifest
import androidx.camera.core.ImageCapture
import androidx.core.view.isVisible
import app.camera.CameraHelper
import app.permission.PermissionRequest
import app.permission.PermissionRequester
import app.toast.ToastUtils
import com.evradex.gsxj.R
import com.evradex.watermark.ui.main.BottomActionHolder
import com.evradex.watermark.view.ModeSelectorView

/**
 * 选择模式标签
 */
class ModeChangeHandler(
    private val holder: BottomActionHolder
) : ModeSelectorView.OnIndexSelectedListener {

    override suspend fun onIndexSelected(index: Int): Boolean {
        return when(index) {
            0 -> {
                holder.openPictureSelector(callback = WemarkPickerCallback(holder))
                // A return inside the branch leaves the function directly with true.
                return true
            }

            1 -> {
                holder.binding.ibAspectRatio.isVisible = true
                holder.binding.ibShutter.setImageResource(R.drawable.ic_camera_shot)
                // Photo mode is captureMode 0, and the aspect-ratio button stays visible.
                holder.viewModel.captureMode = 0
                // Restores the aspect ratio kept in CameraHelper.ratioIndex.
                holder.activity.setAspectRatio(CameraHelper.ratioIndex, false)
                return false
            }

            2 -> {
                // Suspends until the user answers, and both permissions must be granted.
                val granted = PermissionRequester.requestPermissions(
                    PermissionRequest(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                    )
                )
                if (!granted) return true
                holder.binding.ibAspectRatio.isVisible = false
                holder.binding.ibShutter.setImageResource(R.drawable.ic_camera_record)
                val viewModel = holder.viewModel
                viewModel.captureMode = 1
                // Auto flash is turned off in video mode; the other flash settings are kept as
                // they are.
                if (viewModel.flashMode.value == ImageCapture.FLASH_MODE_AUTO) {
                    viewModel.setFlashMode(ImageCapture.FLASH_MODE_OFF)
                }
                // Video always uses ratio index 1, and its ratio button is hidden above.
                holder.activity.setAspectRatio(1, false)
                false
            }

            else -> {
                // Shown for any index other than 0 to 2, and the mode stays unchanged.
                ToastUtils.show("\ud83d\ude47\ud83c\udffb\u200d\u2642\ufe0f \u656c\u8bf7\u671f\u5f85")
                true
            }

        }
    }
}
