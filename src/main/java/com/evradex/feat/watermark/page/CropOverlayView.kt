/*
 * Lets the user pick a sub-rectangle of an image. The host sets the image bounds in view pixels
 * and the saved crop as fractions. The view keeps the crop in pixels, dims the image outside it,
 * frames it and edits it on drag. The pixel and fraction forms convert through the image bounds,
 * so both directions depend on the bounds set last.
 */
package com.evradex.feat.watermark.page

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.evradex.feat.watermark.model.BrandLogoCropRect
import screen.ScreenUtil

/**
 * The crop rectangle over the image on the crop screen. The image bounds are in this view's
 * coordinates; the crop rect is kept in view pixels and handed out as fractions of the image.
 * Dragging inside the rect moves it, dragging near a corner resizes it.
 */
class CropOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

  private val imageBounds = RectF()
  private val crop = RectF()

  /**
   * Semi-transparent black laid over the image outside the crop.
   */
  private val dimPaint = Paint().apply { color = 0x99000000.toInt() }
  private val framePaint =
      Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = ScreenUtil.dpToPx(2f)
      }
  private val dimPath = Path()

  /**
   * Half the side of the square around each corner that counts as grabbing that corner.
   */
  private val touchSlop = ScreenUtil.dpToPx(24f)
  /**
   * The smallest width and height a corner drag can leave.
   */
  private val minSize = ScreenUtil.dpToPx(32f)

  // 0: none, 1: move, 2..5: left-top, right-top, left-bottom, right-bottom corner
  private var dragMode = 0
  private var lastX = 0f
  private var lastY = 0f

  fun setImageBounds(bounds: RectF) {
    imageBounds.set(bounds)
    // Clips the crop to the new bounds; RectF.intersect leaves the crop unchanged when the two do
    // not overlap.
    crop.intersect(imageBounds)
    invalidate()
  }

  /** Null selects the whole image. */
  fun setCropRect(rect: BrandLogoCropRect?) {
    // A rect that normalizedOrNull rejects also selects the whole image.
    val r = rect?.normalizedOrNull()
    if (r == null) {
      crop.set(imageBounds)
    } else {
      val w = imageBounds.width()
      val h = imageBounds.height()
      // Fractions map onto the image. With bounds (100, 200)–(500, 500), w is 400 and h is 300, so
      // a rect of 0.25, 0.5, 0.75, 1 gives a crop of (200, 350)–(400, 500).
      crop.set(
          imageBounds.left + r.left * w,
          imageBounds.top + r.top * h,
          imageBounds.left + r.right * w,
          imageBounds.top + r.bottom * h,
      )
    }
    invalidate()
  }

  fun getCropRect(): BrandLogoCropRect {
    val w = imageBounds.width()
    val h = imageBounds.height()
    // Zero-size bounds would divide by zero, so the whole image is reported instead.
    if (w <= 0f || h <= 0f) return BrandLogoCropRect(0f, 0f, 1f, 1f)
    // The inverse of setCropRect: the crop (200, 350)–(400, 500) in those bounds gives back 0.25,
    // 0.5, 0.75, 1.
    return BrandLogoCropRect(
        (crop.left - imageBounds.left) / w,
        (crop.top - imageBounds.top) / h,
        (crop.right - imageBounds.left) / w,
        (crop.bottom - imageBounds.top) / h,
    )
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // An empty crop, as before any bounds or rect are set, draws nothing.
    if (crop.isEmpty) return
    dimPath.reset()
    // Even-odd filling leaves the area covered by both rectangles unfilled, so only the image
    // outside the crop is dimmed.
    dimPath.fillType = Path.FillType.EVEN_ODD
    dimPath.addRect(imageBounds, Path.Direction.CW)
    dimPath.addRect(crop, Path.Direction.CW)
    canvas.drawPath(dimPath, dimPaint)
    canvas.drawRect(crop, framePaint)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    val x = event.x
    val y = event.y
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        dragMode = hitTest(x, y)
        lastX = x
        lastY = y
        // Keeps a scrolling parent from taking over the gesture once a drag has begun.
        if (dragMode != 0) parent?.requestDisallowInterceptTouchEvent(true)
        // A touch outside the crop returns false and falls through to the views beneath.
        return dragMode != 0
      }
      MotionEvent.ACTION_MOVE -> {
        if (dragMode == 0) return false
        // Deltas are measured from the previous event, so lastX and lastY move with every event.
        drag(x - lastX, y - lastY)
        lastX = x
        lastY = y
        invalidate()
        return true
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        dragMode = 0
        return true
      }
    }
    return false
  }

  private fun hitTest(x: Float, y: Float): Int {
    fun near(px: Float, py: Float) = Math.abs(x - px) <= touchSlop && Math.abs(y - py) <= touchSlop
    // Corners are tested before the inside, so a touch near a corner but inside the rect resizes
    // rather than moves. When the rect is smaller than two slops, the earlier corners in this list
    // win over the later ones.
    return when {
      near(crop.left, crop.top) -> 2
      near(crop.right, crop.top) -> 3
      near(crop.left, crop.bottom) -> 4
      near(crop.right, crop.bottom) -> 5
      crop.contains(x, y) -> 1
      else -> 0
    }
  }

  private fun drag(dx: Float, dy: Float) {
    val b = imageBounds
    when (dragMode) {
      1 -> {
        // The rect keeps its size and stays inside the image.
        val mx = dx.coerceIn(b.left - crop.left, b.right - crop.right)
        // For example, with crop.left at 110 and the image's left at 100, a dx of -30 is clamped
        // to -10, which stops the rect at the image's edge.
        val my = dy.coerceIn(b.top - crop.top, b.bottom - crop.bottom)
        crop.offset(mx, my)
      }
      2 -> {
        // Each dragged edge stays inside the image and at least minSize from the opposite edge;
        // the other two edges stay put.
        crop.left = (crop.left + dx).coerceIn(b.left, crop.right - minSize)
        crop.top = (crop.top + dy).coerceIn(b.top, crop.bottom - minSize)
      }
      3 -> {
        crop.right = (crop.right + dx).coerceIn(crop.left + minSize, b.right)
        crop.top = (crop.top + dy).coerceIn(b.top, crop.bottom - minSize)
      }
      4 -> {
        crop.left = (crop.left + dx).coerceIn(b.left, crop.right - minSize)
        crop.bottom = (crop.bottom + dy).coerceIn(crop.top + minSize, b.bottom)
      }
      5 -> {
        crop.right = (crop.right + dx).coerceIn(crop.left + minSize, b.right)
        crop.bottom = (crop.bottom + dy).coerceIn(crop.top + minSize, b.bottom)
      }
    }
  }
}
