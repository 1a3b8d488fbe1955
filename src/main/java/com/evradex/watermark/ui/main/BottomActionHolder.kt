/*
 * Manages the main screen's controls around a bound layout and a view model. It attaches click
 * listeners to the buttons, shows a running recording timer, restores the idle set of controls and
 * opens a gallery picker for a single image. The activity is held only through a weak reference
 * and fetched each time it is used, while the binding and the view model are held directly.
 * Creating the holder registers a lifecycle observer that cancels the current job on every pause.
 * initializeListeners must run once before the buttons respond.
 */
package com.evradex.watermark.ui.main

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.binding.MainBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil
import com.evradex.gsxj.R
import appcontext.AppContextHolder
import gallery.ImageLoaders
import kotlinx.coroutines.Job
import java.lang.ref.WeakReference
import androidx.core.util.Consumer
import app.camera.CameraHelper
import app.dialog.ClickHandler
import java.util.Locale
import app.main.coroutine.BottomActionClickListener
import app.main.coroutine.CameraControlClickListener
import app.main.coroutine.DelegatingPickerCallback
import app.ui.ControlClickListener
import app.main.coroutine.SelectorPermissionHandler
import app.main.coroutine.WatermarkViewModel

/**
 * owner is used directly only to register the lifecycle observer; after that it is reached through
 * ownerRef.
 */
class BottomActionHolder(
    owner: MainActivity, @JvmField val binding: MainBinding,
    @JvmField val viewModel: WatermarkViewModel
) {
    /**
     * The observer cancels this on each ON_PAUSE but does not clear it, so a later pause calls
     * cancel again on the same job, which then has no effect.
     */
    var job: Job? = null

    val ownerRef = WeakReference(owner)

    /**
     * Throws NullPointerException once the activity has been garbage collected;
     * openPictureSelector reads it when it creates the picker.
     */
    val activity: MainActivity get() = ownerRef.get()!!

    init {
        // Cancel the running job when the owner pauses
        val observer = object : LifecycleEventObserver {
            public override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_PAUSE == event) {
                    job?.cancel()
                }
            }
        }
        // Because it is added in the constructor, the observer only sees pauses that happen after
        // the holder exists.
        owner.lifecycle.addObserver(observer)
    }

    /**
     * Gallery, flip and record share one listener class built with 0, 1 and 2, and watermark and
     * stop-record share another built with 0 and 1; each button gets its own instance. The timer
     * shows whole minutes and seconds, so 125000 ms gives 02:05. Minutes do not wrap at an hour,
     * so 3700000 ms gives 61:40.
     */
    fun initializeListeners() {
        binding.btnGallery.setOnClickListener(BottomActionClickListener(this, 0))
        binding.btnFlipCamera.setOnClickListener(BottomActionClickListener(this, 1))
        binding.recordButton.setOnClickListener(BottomActionClickListener(this, 2))
        binding.btnWatermark.setOnClickListener(CameraControlClickListener(0))
        binding.btnStopRecord.setOnClickListener(CameraControlClickListener(1))
        binding.ibShutter.setOnClickListener(ClickHandler(this, 2, binding))
        binding.btnSettings.setOnClickListener(ControlClickListener(13, this))
        // The recorded time, without pauses, as mm:ss while recording.
        CameraHelper.durationListener = Consumer { ms ->
            binding.tvRecordDuration.text = String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60)
        }
    }

    /**
     * Restores the idle layout: the capture controls are shown, the recording row and timer are
     * hidden, and the countdown label follows the view model.
     */
    fun showActions() {
        binding.let { binding ->
            binding.btnGallery.visibility = View.VISIBLE
            binding.btnWatermark.visibility = View.VISIBLE
            binding.btnFlipCamera.visibility = View.VISIBLE
            binding.btnSettings.visibility = View.VISIBLE
            binding.btnFeedback.visibility = View.VISIBLE
            binding.selectorMode.visibility = View.VISIBLE
            binding.ibAspectRatio.visibility = View.VISIBLE
            binding.ibLocate.visibility = View.VISIBLE
            binding.ibCountdown.visibility = View.VISIBLE
            // The label appears only when countdownText currently holds a non-null value.
            binding.tvCountdown.visibility = if (viewModel.countdownText.value == null) View.GONE else View.VISIBLE
            binding.ibFlashlight.visibility = View.VISIBLE
            binding.llRecordControl.visibility = View.GONE
            binding.ibCameraShot.visibility = View.VISIBLE
            binding.tvRecordDuration.visibility = View.GONE
        }
    }

    /**
     * Opens the picture picker for one image; the pick goes to callback.
     */
    fun openPictureSelector(callback: OnResultCallbackListener<LocalMedia>? = null) {
        // The application context is used only to resolve colors and dp sizes for the style; the
        // picker itself is launched from the activity.
        val context = AppContextHolder.appContext
        // Build the picker UI style
        val selectStyle = SelectMainStyle()
        selectStyle.setSelectNumberStyle(true)
        selectStyle.setPreviewSelectNumberStyle(false)
        selectStyle.setPreviewDisplaySelectGallery(true)
        selectStyle.setSelectBackground(R.drawable.ps_default_num_selector)
        selectStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector)
        selectStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg)
        selectStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e))
        selectStyle.setSelectNormalText(R.string.ps_send)
        selectStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg)
        // 52 dp is converted to pixels for the device density, so on a density of 3.0 the
        // thumbnails are 156 px.
        selectStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(context, 52f))
        selectStyle.setPreviewSelectText(R.string.ps_select)
        selectStyle.setPreviewSelectTextSize(14)
        selectStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
        selectStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(context, 6f))
        selectStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg)
        selectStyle.setSelectText(R.string.ps_send_num)
        selectStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
        selectStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black))
        selectStyle.setCompleteSelectRelativeTop(true)
        selectStyle.setPreviewSelectRelativeBottom(true)
        selectStyle.setAdapterItemIncludeEdge(false)
        val albumStyle = TitleBarStyle()
        albumStyle.setAlbumTitleRelativeLeft(true)
        albumStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg)
        albumStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow)
        albumStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back)
        val previewStyle = BottomNavBarStyle()
        previewStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_half_grey))
        previewStyle.setBottomPreviewNormalText(R.string.ps_preview)
        previewStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b))
        previewStyle.setBottomPreviewNormalTextSize(16)
        previewStyle.setCompleteCountTips(false)
        previewStyle.setBottomPreviewSelectText(R.string.ps_preview_num)
        previewStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white))
        val uiStyle = PictureSelectorStyle()
        uiStyle.titleBarStyle = albumStyle
        uiStyle.bottomBarStyle = previewStyle
        uiStyle.selectMainStyle = selectStyle
        uiStyle.windowAnimationStyle = PictureWindowAnimationStyle(R.anim.ps_anim_up_in, R.anim.ps_anim_down_out)
        // Picking is limited to images, one at a time. Permission requests go through
        // SelectorPermissionHandler with this holder, and the result goes through
        // DelegatingPickerCallback, which receives the callback even when it is null.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageLoaders.Engine.DEFAULT)
            .setSelectorUIStyle(uiStyle)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setMaxSelectNum(1)
            .setPermissionsInterceptListener(SelectorPermissionHandler(this))
            .forResult(DelegatingPickerCallback(callback))
    }

    /**
     * A static forwarder, so Java code can call BottomActionHolder.showActions(holder).
     */
    companion object {
        @JvmStatic
        fun showActions(holder: BottomActionHolder) = holder.showActions()
    }
}
