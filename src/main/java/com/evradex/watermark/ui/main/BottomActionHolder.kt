package com.evradex.watermark.ui.main

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.base.InsetsListener
import bd.j1_2
import app.binding.MainBinding
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.evradex.gsxj.R
import appcontext.AppContextHolder
import gallery.ImageLoaders
import gallery.SelectCallback
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import app.main.coroutine.DelegatingPickerCallback
import main.PermissionHandler
import app.main.coroutine.WatermarkViewModel
import app.main.coroutine.WemarkPickerCallback

class BottomActionHolder(
    owner: MainActivity, val binding: MainBinding,
    val viewModel: WatermarkViewModel
) {
    var job: j1_2? = null

    /**
     * Held weakly, so this holder does not keep the activity alive after it is finished.
     */
    val ownerRef = WeakReference(owner)

    /**
     * Throws NullPointerException once the activity has been collected, so read it only while the
     * owner is alive.
     */
    val activity: MainActivity get() = ownerRef.get()!!

    init {
        // Cancel the running job when the owner pauses
        val observer = object : LifecycleEventObserver {
            public override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_PAUSE == event) {
                    // Nothing happens while no job has been assigned.
                    job?.Q(null)
                }
            }
        }
        owner.lifecycle.addObserver(observer)
    }

    companion object {
        /**
         * Shows every capture action and hides the recording controls and duration.
         */
        public fun showActions(holder: BottomActionHolder) {
            holder.binding.let { binding ->
                binding.btnGallery.visibility = View.VISIBLE
                binding.btnWatermark.visibility = View.VISIBLE
                binding.btnFlipCamera.visibility = View.VISIBLE
                binding.btnSettings.visibility = View.VISIBLE
                binding.btnFeedback.visibility = View.VISIBLE
                binding.selectorMode.visibility = View.VISIBLE
                binding.ibAspectRatio.visibility = View.VISIBLE
                binding.ibLocate.visibility = View.VISIBLE
                binding.ibCountdown.visibility = View.VISIBLE
                // The countdown label is visible only while the view model holds countdown text. A
                // null value hides it.
                binding.tvCountdown.visibility = if (holder.viewModel.countdownText.value == null) View.GONE else View.VISIBLE
                binding.ibFlashlight.visibility = View.VISIBLE
                binding.llRecordControl.visibility = View.GONE
                binding.ibCameraShot.visibility = View.VISIBLE
                binding.tvRecordDuration.visibility = View.GONE
            }
        }

        /**
         * Both callbacks are optional. A null resultCallback is still wrapped and passed on.
         */
        public fun openPictureSelector(holder: BottomActionHolder, bitmapCallback: SelectCallback? = null, resultCallback: WemarkPickerCallback? = null) {
            // The activity is fetched again just before launching. A cleared reference then throws
            // instead of launching.
            val activityRef = SoftReference(holder.activity)
            val fragmentRef = SoftReference<Any>(null)
            // Register the selector config with the shared config list
            val selector = n7.a_2()
            // The same instance is registered before its fields are set, so the assignments below
            // still reach the listed selector.
            n7.b_2.a().a.add(selector)
            selector.a = 1
            selector.j = selector.j
            selector.n = 0
            selector.b0 = ImageLoaders.Engine.DEFAULT
            val context = AppContextHolder.getAppContext()
            // Build the picker UI style
            val uiStyle = y7.b_2()
            val selectStyle = y7.d()
            selectStyle.j = true
            selectStyle.k = false
            selectStyle.c = true
            selectStyle.h = R.drawable.ps_default_num_selector
            selectStyle.i = R.drawable.ps_preview_checkbox_selector
            selectStyle.o = R.drawable.ps_select_complete_normal_bg
            selectStyle.n = g1.a_2.d.a(context, R.color.ps_color_53575e)
            selectStyle.m = R.string.ps_send
            selectStyle.t = R.drawable.ps_preview_gallery_bg
            selectStyle.u = a8.c_2.a(context, 52f)
            selectStyle.e = R.string.ps_select
            selectStyle.f = 14
            selectStyle.g = g1.a_2.d.a(context, R.color.ps_color_white)
            selectStyle.d = a8.c_2.a(context, 6f)
            selectStyle.r = R.drawable.ps_select_complete_bg
            selectStyle.p = R.string.ps_send_num
            selectStyle.q = g1.a_2.d.a(context, R.color.ps_color_white)
            selectStyle.l = g1.a_2.d.a(context, R.color.ps_color_black)
            selectStyle.a = true
            selectStyle.b = true
            selectStyle.s = false
            val albumStyle = y7.e_2()
            albumStyle.d = true
            albumStyle.b = R.drawable.ps_album_bg
            albumStyle.c = R.drawable.ps_ic_grey_arrow
            albumStyle.a = R.drawable.ps_ic_normal_back
            val previewStyle = y7.a_2()
            previewStyle.a = g1.a_2.d.a(context, R.color.ps_color_half_grey)
            previewStyle.b = R.string.ps_preview
            previewStyle.d = g1.a_2.d.a(context, R.color.ps_color_9b)
            previewStyle.c = 16
            previewStyle.g = false
            previewStyle.e = R.string.ps_preview_num
            previewStyle.f = g1.a_2.d.a(context, R.color.ps_color_white)
            uiStyle.a = albumStyle
            uiStyle.c = previewStyle
            uiStyle.b = selectStyle
            val style = y7.c_2()
            style.a = R.anim.ps_anim_up_in
            style.b = R.anim.ps_anim_down_out
            uiStyle.d = style
            selector.a0 = uiStyle
            selector.h = 1
            selector.i = 1
            selector.b = true
            // Without a bitmap callback, d0 and T keep whatever values they already had.
            bitmapCallback?.let {
                selector.d0 = InsetsListener(17, it)
                selector.T = true
            }
            selector.f0 = PermissionHandler(holder)
            val resultListener = DelegatingPickerCallback(resultCallback)
            // When ab.d.B1() returns true nothing is launched, but the selector stays in the
            // shared list.
            if (!ab.d.B1()) {
                val activity: Activity = activityRef.get() ?: throw NullPointerException("Activity cannot be null")
                selector.S = true
                selector.e0 = resultListener
                // Here a is 1 and b0 was set above, so this check cannot throw unless those
                // assignments change.
                if (selector.b0 == null && selector.a != 3) {
                    throw NullPointerException("imageEngine is null,Please implement ImageEngine")
                }
                val intent = Intent(activity, PictureSelectorSupporterActivity::class.java)
                activity.startActivity(intent)
                // The enter animation is read from selector.a0, which was set to uiStyle above.
                activity.overridePendingTransition(selector.a0.b().a, R.anim.ps_anim_fade_in)
            }
        }
    }
}
