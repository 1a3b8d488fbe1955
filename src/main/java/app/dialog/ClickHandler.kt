/*
 * Routes a click to one of three behaviours, chosen by the action code given at construction.
 * Action 1 collapses a watermark editor sheet and opens the editor that matches the clicked item.
 * Action 2 starts a countdown and launches a photo or video capture coroutine. Any other code
 * opens the aspect-ratio popup. The handler keeps no state of its own: all data comes from the
 * target and the payload.
 */
package app.dialog

import android.view.View
import app.binding.MainBinding
import com.evradex.gsxj.R
import app.camera.CameraHelper
import app.main.coroutine.AspectRatioPopup
import app.main.coroutine.capturePhoto
import app.main.coroutine.TopMenuHolder
import app.main.coroutine.startVideoRecording
import androidx.lifecycle.lifecycleScope
import app.ui.CountdownTicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.dialog2.WatermarkBackgroundEditorDialog
import app.ui.dialog2.WatermarkEditorSheet
import app.ui.dialog2.WatermarkFontSheet
import app.ui.dialog2.WatermarkStyleDialog
import app.ui.dialog2.WatermarkTextEditorDialog
import com.evradex.feat.watermark.old.model.TextElement
import com.evradex.watermark.ui.main.BottomActionHolder
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * One listener type for several screens, selected by action. Each action expects its own target
 * and payload types (MessageDialog's negative button is its own listener): 1 sheet and item, 2
 * BottomActionHolder and MainBinding, any other MainBinding and TopMenuHolder. A mismatched pair throws
 * ClassCastException.
 */
class ClickHandler(val target: Any?, val action: Int, val payload: Any?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // ── WatermarkEditorSheet：条目点击 ──
            1 -> {
                val sheet = target as WatermarkEditorSheet
                val item = payload as WatermarkEditorSheet.EditorItem
                // Each kind collapses the sheet (STATE_COLLAPSED) before opening its editor. Kinds
                // outside 0..4 do nothing.
                when (item.type) {
                    0 -> {
                        sheet.getBottomBehaviour().state = BottomSheetBehavior.STATE_COLLAPSED
                        WatermarkTextEditorDialog(item.element as TextElement).showDialog()
                    }

                    1 -> {
                        sheet.getBottomBehaviour().state = BottomSheetBehavior.STATE_COLLAPSED
                        // Kinds 1 and 3 open the same background editor; only the boolean flag
                        // differs, false here and true for kind 3.
                        WatermarkBackgroundEditorDialog(
                            sheet.watermark, false
                        ).showDialog()
                    }

                    2 -> {
                        sheet.getBottomBehaviour().state = BottomSheetBehavior.STATE_COLLAPSED
                        WatermarkStyleDialog(sheet.watermark).showDialog()
                    }

                    3 -> {
                        sheet.getBottomBehaviour().state = BottomSheetBehavior.STATE_COLLAPSED
                        WatermarkBackgroundEditorDialog(
                            sheet.watermark, true
                        ).showDialog()
                    }

                    4 -> {
                        sheet.getBottomBehaviour().state = BottomSheetBehavior.STATE_COLLAPSED
                        WatermarkFontSheet().showDialog()
                    }
                }
            }

            // ── BottomActionHolder：拍摄按钮 ──
            2 -> {
                val holder = target as BottomActionHolder
                val binding = payload as MainBinding
                // While the camera prepare view is visible, a tap only asks for the permissions
                // again and nothing is captured.
                if (holder.activity.binding.root.findViewById<View>(R.id.vs_camera_prepare).visibility == View.VISIBLE) {
                    holder.activity.checkPermissions(true)
                    return
                }
                val vm = holder.viewModel
                when (vm.captureMode) {
                    0 -> {
                        // The countdown is in seconds and is scaled to milliseconds for the
                        // ticker, so 3 gives 3000 ms.
                        val countdown = vm.countdown
                        // Cancels any ticker still running so that repeated taps do not stack
                        // countdowns on the same view.
                        binding.countdownView.countDownTimer?.cancel()
                        binding.countdownView.countDownTimer = CountdownTicker(
                            binding.countdownView, (countdown * 1000L)
                        ).also { it.start() }
                        // The capture coroutine starts at once, next to the ticker, and runs in
                        // the activity's lifecycleScope. Its Job is stored on the holder, so a
                        // later tap overwrites the previous reference. Capture modes other than 0
                        // and 1 do nothing.
                        holder.job = holder.activity.lifecycleScope.launch { capturePhoto(holder) }
                    }

                    1 -> {
                        val countdown = vm.countdown
                        binding.countdownView.countDownTimer?.cancel()
                        binding.countdownView.countDownTimer = CountdownTicker(
                            binding.countdownView, (countdown * 1000L)
                        ).also { it.start() }
                        holder.job = holder.activity.lifecycleScope.launch { startVideoRecording(holder) }
                    }
                }
            }

            // ── TopMenuHolder：比例选择按钮 ──
            else -> {
                val binding = target as MainBinding
                val holder = payload as TopMenuHolder
                // The popup is seeded with the current ratio index, and a selection is passed to
                // setAspectRatio with true.
                val popup = AspectRatioPopup(CameraHelper.ratioIndex)
                popup.listener = { holder.activity.setAspectRatio(it, true) }
                // The anchor is weakly held; PopupDialog clears it after scheduling positioning.
                popup.anchorView = WeakReference(binding.ibAspectRatio)
                popup.showDialog()
            }
        }
    }
}
