/*
 * Lets the user choose a crop region over the image passed in the input_uri extra. It returns the
 * region as the crop_rect extra with RESULT_OK, or finishes with RESULT_CANCELED on cancel, back,
 * a missing Uri or a timeout. onCreate wires the buttons, starts a Glide load into cropImageView
 * and then calls fitImageBounds every 32 ms until the drawable has a size. Once the displayed
 * image rectangle is known, it goes to cropOverlay, the optional initial_crop_rect is applied, and
 * the controls that were locked at start are unlocked.
 */
package com.evradex.feat.watermark.page

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.isVisible

import appcontext.AppContextHolder

import app.ui.base.BaseActivity

import callback.ScreenCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.evradex.feat.watermark.model.BrandLogoCropRect

import databinding.ActivityImageCropBinding


class ImageCropActivity : BaseActivity() {
  override fun setupSystemBars() {
    enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT))
  }

  companion object {
    /**
     * Equal to RESULT_CANCELED, so every exit other than confirm reports the same code.
     */
    const val NO_RESULT = Activity.RESULT_CANCELED
  }

  private lateinit var binding: ActivityImageCropBinding

  private var initialCropRect: BrandLogoCropRect? = null
  private var cropInitialized = false

  // Disabled while the image is still loading
  private val backCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      setResult(NO_RESULT)
      finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityImageCropBinding.inflate(layoutInflater)
    addOnApplyWindowInsetsOnContentListener(this, ScreenCallback(2, this))
    setContentView(binding.root)
    onBackPressedDispatcher.addCallback(this, backCallback)

    val inputUri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("input_uri", Uri::class.java)
        else {
          @Suppress("DEPRECATION") intent.getParcelableExtra<Uri>("input_uri")
        }
    if (inputUri == null) {
      setResult(NO_RESULT)
      finish()
      return
    }

    initialCropRect =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("initial_crop_rect", BrandLogoCropRect::class.java)
        else {
          @Suppress("DEPRECATION") intent.getParcelableExtra<BrandLogoCropRect>("initial_crop_rect")
        }

    binding.btnCancel.setOnClickListener { setResult(RESULT_CANCELED); finish() }
    binding.btnConfirm.setOnClickListener {
      setResult(RESULT_OK, Intent().putExtra("crop_rect", binding.cropOverlay.getCropRect()))
      finish()
    }
    binding.btnReset.setOnClickListener { binding.cropOverlay.setCropRect(null) }

    binding.imageContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      updateGestureExclusion()
    }

    // Locks confirm, reset and back and shows the spinner until fitImageBounds finds the image
    // bounds.
    setControlsEnabled(true)

    val imageView = binding.cropImageView
    imageView.setTag(2131296589, null)
    // During onCreate the view has usually not been measured yet, so measuredWidth is 0 and the
    // size from the layout params is used instead.
    val targetWidth = imageView.measuredWidth.takeIf { it > 0 } ?: imageView.layoutParams.width
    val targetHeight = imageView.measuredHeight.takeIf { it > 0 } ?: imageView.layoutParams.height
    // Fall back to the application context when the view's activity is gone
    val requestManager: RequestManager =
        if (!imageView.isAttachedToWindow) {
          Glide.with(AppContextHolder.get())
        } else {
          val context = imageView.context
          if (context is Activity && (context.isDestroyed || context.isFinishing)) {
            Glide.with(AppContextHolder.get())
          } else {
            Glide.with(imageView)
          }
        }
    requestManager.load(inputUri).override(targetWidth, targetHeight).into(imageView)

    fitImageBounds(retriesLeft = 30)
  }

  private fun setControlsEnabled(locked: Boolean) {
    binding.cropLoading.isVisible = locked
    binding.btnConfirm.isEnabled = !locked
    binding.btnReset.isEnabled = !locked
    backCallback.isEnabled = !locked
  }

  private fun updateGestureExclusion() {
    // System gesture exclusion needs API 29. The rect covers the crop image view's size, starting
    // at the container's top-left, so drags near the screen edges reach the crop overlay and are
    // not taken as the system back gesture.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
    // Skipped while the container has no size yet; its layout listener calls this again once it
    // does.
    if (binding.imageContainer.width <= 0 || binding.imageContainer.height <= 0) return
    binding.imageContainer.systemGestureExclusionRects =
        listOf(
            Rect(
                0,
                0,
                binding.cropImageView.width,
                binding.cropImageView.height,
            ),
        )
  }

  // Retries until the drawable is laid out, then gives up after retriesLeft attempts
  private fun fitImageBounds(retriesLeft: Int) {
    val imageView = binding.cropImageView
    val drawable = imageView.drawable
    // Scales the drawable to fit the padded area and centers it. For example, with a 1000x800
    // view, no padding and a 500x500 drawable, s is min(2, 1.6) = 1.6, the image is drawn at
    // 800x800 with x = 100 and y = 0, giving RectF(100, 0, 900, 800).
    val bounds =
        if (drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
          val w = drawable.intrinsicWidth
          val h = drawable.intrinsicHeight
          val availW = imageView.width - imageView.paddingLeft - imageView.paddingRight
          val availH = imageView.height - imageView.paddingTop - imageView.paddingBottom
          if (availW > 0 && availH > 0) {
            val s = kotlin.math.min(availW.toFloat() / w, availH.toFloat() / h)
            val dw = w * s
            val dh = h * s
            val x = (availW - dw) / 2f + imageView.paddingLeft
            val y = (availH - dh) / 2f + imageView.paddingTop
            RectF(x, y, x + dw, y + dh)
          } else {
            null
          }
        } else {
          null
        }

    if (bounds != null) {
      binding.cropOverlay.setImageBounds(bounds)
      // Guarded so that the intent's rect is applied at most once. A null rect is passed the same
      // way the reset button passes it.
      if (!cropInitialized) {
        cropInitialized = true
        binding.cropOverlay.setCropRect(initialCropRect)
      }
      updateGestureExclusion()
      setControlsEnabled(false)
      return
    }

    // With 30 retries at 32 ms each, about a second passes before the activity gives up and
    // returns NO_RESULT.
    if (retriesLeft <= 0) {
      setResult(NO_RESULT)
      finish()
      return
    }

    binding.cropImageView.postDelayed({
      fitImageBounds(retriesLeft - 1)
    }, 32)
  }
}
