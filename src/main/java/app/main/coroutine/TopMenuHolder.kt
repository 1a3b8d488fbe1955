/*
 * Wires the camera screen's top buttons to their click handlers and keeps the flash button and the
 * capture flash mode in step with the view model's flashMode. Call initializeListeners while the
 * activity is alive; refresh replays the stored values, and closeMenu dismisses the aspect ratio
 * popup.
 */
package app.main.coroutine

import androidx.lifecycle.Observer
import app.binding.MainBinding
import app.camera.CameraHelper
import app.dialog.ClickHandler
import com.evradex.gsxj.R
import com.evradex.watermark.ui.main.MainActivity
import java.lang.ref.WeakReference

/**
 * 主界面顶部菜单: flash, countdown, aspect ratio, locate and feedback.
 */
class TopMenuHolder(
    owner: MainActivity,
    val binding: MainBinding,
    @JvmField val viewModel: WatermarkViewModel,
) {
    private val activityRef = WeakReference(owner)
    /**
     * The activity is held weakly, so this holder does not keep it alive; reading this after the
     * activity is collected throws.
     */
    val activity: MainActivity
        get() = activityRef.get()!!

    fun initializeListeners() {
        binding.ibCountdown.setOnClickListener(SettingsClickListener(this, 0))
        binding.btnFeedback.setOnClickListener(SettingsClickListener(this, 1))
        binding.ibFlashlight.setOnClickListener(SettingsActionClickListener(this, 0))
        binding.ibLocate.setOnClickListener(SettingsActionClickListener(this, 1))
        binding.ibAspectRatio.setOnClickListener(ClickHandler(binding, 3, this))
        // The flash mode shows on its button and goes to the capture use case.
        viewModel.flashMode.observe(activity, Observer { mode ->
            binding.ibFlashlight.setImageResource(FLASH_ICONS.getOrElse(mode ?: 2) { R.drawable.ic_flash_off })
            // The observer is tied to the activity's lifecycle. A null mode counts as 2, and an
            // out-of-range mode shows the off icon. Mode 1 shows ic_flash_on and turns the flash
            // on. With no capture use case, only the icon changes.
            CameraHelper.imageCapture?.flashMode = mode ?: 2
        })
    }

    /** Shows the current state again once the camera and location are allowed. */
    fun refresh() {
        // Assigning a LiveData its own value sends that value to the observers again, so the icon,
        // the flash mode and the countdown text are applied afresh; this must run on the main
        // thread.
        viewModel.flashMode.value = viewModel.flashMode.value
        viewModel.countdownText.value = viewModel.countdownText.value
    }

    /** Closes whatever the top menu opened (the aspect ratio popup). */
    fun closeMenu() {
        // current holds the popup weakly, so a popup that is missing, collected or already hidden
        // is skipped.
        AspectRatioPopup.current?.get()?.takeIf { it.isShowing }?.dismissWithAnimation()
    }

    companion object {
        /** ImageCapture's FLASH_MODE_AUTO, ON, OFF and SCREEN. */
        private val FLASH_ICONS = listOf(R.drawable.ic_flash_auto, R.drawable.ic_flash_on, R.drawable.ic_flash_off, R.drawable.ic_flash_torch)
    }
}
