/*
 * Runs the camera screen. onCreate inflates the layout binding and passes it, with the shared
 * WatermarkViewModel, to three holders that attach their own listeners, then posts the first main
 * action. Window insets set the height of the bottom layer, which fills the space left under a 4:3
 * area of screen width. Each resume reruns the agreement check, time sync and analytics, and each
 * pause cancels and clears the countdown timer and its text.
 */
package com.evradex.watermark.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.applyCanvas
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.camera.CameraHelper
import com.umeng.analytics.MobclickAgent
import app.binding.MainBinding
import app.dialog.BottomDialog
import app.main.coroutine.AgreementCheckJob
import app.main.coroutine.CheckPermissionsCoroutine
import app.main.coroutine.CountdownTextUpdater
import app.main.coroutine.MainActionRunnable
import app.main.coroutine.TopMenuHolder
import app.main.coroutine.WatermarkViewModel
import watermark.edit.WatermarkEditDialog.OffsetListener
import kotlinx.coroutines.launch
import screen.ScreenUtil
import systembar.BarColor
import systembar.setNav
import time.RealtimeSyncCoroutine

@SuppressLint("RestrictedApi")
class MainActivity : AppCompatActivity(), OffsetListener {

    /**
     * Assigned in onCreate, as are the three lateinit holders below; reading any of them before
     * that throws.
     */
    lateinit var binding: MainBinding

    val viewModel: WatermarkViewModel by viewModels()

    lateinit var scene: SceneHolder

    lateinit var bottomAction: BottomActionHolder

    lateinit var topMenu: TopMenuHolder

    @JvmField var agreementState = DEFAULT_FLAG

    var permissionsGranted = false


    override fun onCreate(savedInstanceState: Bundle?) {
        setNav(BarColor.of(Color.BLACK))
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        scene = SceneHolder(this, binding, viewModel)
        bottomAction = BottomActionHolder(this, binding, viewModel)
        topMenu = TopMenuHolder(this, binding, viewModel)

        // The listener fires again on later inset changes. Each time it resizes the bottom layer
        // and passes the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            updateBottomLayerHeight(bars.top, bars.bottom)
            insets
        }
        scene.initializeListeners()
        bottomAction.initializeListeners()
        topMenu.initializeListeners()
        viewModel.countdownText.observe(this, Observer { CountdownTextUpdater(this).invoke(it) })
        // Posting defers the first action to a later main-thread pass instead of running it inside
        // onCreate.
        binding.root.post(MainActionRunnable(this, 0))
    }

    override fun onResume() {
        super.onResume()
        // The agreement check (and after it the permission check) and time sync run again on every
        // resume.
        lifecycleScope.launch { AgreementCheckJob(this@MainActivity).run() }
        RealtimeSyncCoroutine.launch(lifecycleScope)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        binding.countdownView.apply {
            // The timer is cancelled and dropped so a paused screen keeps none running.
            countDownTimer?.cancel()
            countDownTimer = null
            text = null
        }
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MobclickAgent.onPageEnd("HomePage")
    }


    fun updateBottomLayerHeight(top: Int, bottom: Int) {
        val rootHeight = binding.root.measuredHeight
        // Before the first measure the root height is 0, so these insets are skipped until a later
        // pass.
        if (rootHeight <= 0) return
        // Example: root 2400, top 100, toolbar 150, width 1080 (so 1440 for the 4:3 area) and
        // bottom 60 give 2400 - 100 - 150 - 1440 - 60 = 650.
        val height = rootHeight - top - binding.toolbar.height - binding.root.measuredWidth * 4 / 3 - bottom
        val params = binding.bottomLayer.layoutParams
        params.height = height
        binding.bottomLayer.layoutParams = params
    }

    fun setAspectRatio(aspectRatio: Int, withAnimation: Boolean) {
        val targetHeight = when (aspectRatio) {
            // DEFAULT_FLAG (0) selects 4:3. A 1080-pixel-wide screen gives 1440 here, and index 1
            // gives 1920.
            DEFAULT_FLAG -> ScreenUtil.getScreenRect().width() * 4 / 3
            1 -> ScreenUtil.getScreenRect().width() * 16 / 9
            // Only the two ratios above exist; any other index changes nothing.
            else -> return
        }
        // A height of 0 means no size has been set yet. The target is applied at once, with no
        // animation and no camera start.
        if (binding.cameraPreview.layoutParams.height == 0) {
            binding.cameraPreview.run { layoutParams = layoutParams.apply { height = targetHeight } }
            return
        }
        // Over 300 ms the height moves from its current value to the target, and layoutParams is
        // reassigned on each frame so the preview lays out again.
        val animator = ValueAnimator.ofInt(binding.cameraPreview.layoutParams.height, targetHeight).apply {
            duration = 300
            addUpdateListener {
                binding.cameraPreview.run {
                    layoutParams = layoutParams.apply { height = it.animatedValue as Int }
                }
            }
        }
        // The animation runs either way. withAnimation only decides whether the camera restarts
        // with the new ratioIndex when the animation ends.
        if (withAnimation) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    CameraHelper.apply {
                        ratioIndex = aspectRatio
                        startCamera(this@MainActivity, binding.cameraPreview)
                    }
                }
            })
        }
        animator.start()
    }

    /**
     * The watermark as the preview shows it, drawn over a transparent bitmap of a photo's size:
     * the views are scaled from the screen's width to the photo's.
     */
    fun addWatermarkOnBitmap(width: Int, height: Int): Bitmap? {
        // Example: a 3000-pixel-wide photo on a 1080-pixel-wide root gives a scale of about 2.78.
        // The translate comes after the scale, so the on-screen offsets grow by the same factor.
        val scale = width / binding.root.width.toFloat()
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).applyCanvas {
            scale(scale, scale)
            translate(
                binding.watermarkContainer.x + binding.draggableView.x,
                binding.watermarkContainer.y + binding.draggableView.y
            )
            binding.watermarkContainer.draw(this)
        }
    }

    fun checkPermissions(force: Boolean) {
        // lifecycleScope cancels the check if the activity is destroyed first.
        lifecycleScope.launch { CheckPermissionsCoroutine(force, this@MainActivity)() }
    }

    companion object {
        /**
         * This value is also the 4:3 index in setAspectRatio and the starting agreementState.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * Passes dialog offset changes straight to the scene holder.
     */
    override fun onOffsetChanged(offset: Int, caller: BottomDialog) {
        this.scene.onOffsetChanged(offset, caller)
    }
}
