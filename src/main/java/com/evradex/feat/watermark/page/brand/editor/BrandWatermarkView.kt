/*
 * Shows the logo over the watermark preview in the brand editor. setDetail redraws the watermark
 * and, for an inner logo, sizes and places an ImageView at the canvas's logo element. offsetLogo
 * moves whichever logo is shown by translation, and setDetail resets the inner logo's translation,
 * so nudges to it last only until the next detail.
 */
package com.evradex.feat.watermark.page.brand.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.evradex.feat.watermark.model.BrandLogoPosition
import com.evradex.feat.watermark.model.WatermarkDetail
import com.evradex.feat.watermark.view.WatermarkView
import image.loadLogoImage
import screen.ScreenUtil
import util.ViewTags

/**
 * The brand editor's preview: the watermark drawn by a [WatermarkView], plus the logo drawn inside
 * it when the detail's logo sits at the INNER position (on the canvas's logo element).
 */
class BrandWatermarkView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val watermarkView = WatermarkView(context)

    private val logoView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        visibility = View.GONE
    }

    init {
        addView(watermarkView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero size until setDetail gives it the piece's size.
        addView(logoView, LayoutParams(0, 0))
    }

    fun setDetail(detail: WatermarkDetail?) {
        if (detail == null) {
            watermarkView.visibility = View.GONE
            logoView.visibility = View.GONE
            return
        }
        watermarkView.visibility = View.VISIBLE
        watermarkView.setCanvas(detail.canvas)
        watermarkView.refresh()

        val logo = detail.logo
        val piece = logo?.imagePiece
        val path = piece?.path
        // An outside position, or a logo without an image path, hides the inner logo view.
        if (logo == null || path == null || !BrandLogoPosition.isInner(logo.position)) {
            logoView.visibility = View.GONE
            return
        }
        // The logo takes the place of the canvas's logo element; canvas units are dp.
        var x = 0f
        var y = 0f
        // The first layer holding an element with isLogo 1 gives the place, as the layer's offset
        // plus the element's. With no such element, the logo sits at the top-left.
        for (layer in detail.canvas.layers) {
            val element = layer.imageElements?.firstOrNull { it.isLogo == 1 } ?: continue
            x = layer.x + element.x
            y = layer.y + element.y
            break
        }
        // Converted sizes truncate to whole pixels: at a density of 2.25, a piece 18 dp wide is
        // 40.5 px and gets 40.
        val width = ScreenUtil.dpToPx(piece.width).toInt()
        val height = ScreenUtil.dpToPx(piece.height).toInt()
        logoView.layoutParams = LayoutParams(width, height).apply {
            leftMargin = ScreenUtil.dpToPx(x).toInt()
            topMargin = ScreenUtil.dpToPx(y).toInt()
        }
        // Clears nudges that offsetLogo made for an earlier detail.
        logoView.translationX = 0f
        logoView.translationY = 0f
        logoView.alpha = logo.alpha
        logoView.visibility = View.VISIBLE
        loadLogoImage(logoView, path, logo.cropRect, logo.hasBorderEnabled, width, height)
    }

    /**
     * Nudges the logo: the one drawn inside the watermark, or else the logo view beside it that
     * carries a position tag.
     */
    fun offsetLogo(dx: Float, dy: Float) {
        // Without a visible inner logo, the first sibling other than this view that has a position
        // tag is moved. With no parent, or no such sibling, the call does nothing.
        val target = if (logoView.visibility == View.VISIBLE) {
            logoView
        } else {
            val parent = parent as? ViewGroup ?: return
            (0 until parent.childCount)
                .map { parent.getChildAt(it) }
                .firstOrNull { it !== this && ViewTags.getPositionTag(it) != null }
                ?: return
        }
        // Adds to the current translation, so repeated calls accumulate.
        target.translationX += dx
        target.translationY += dy
    }
}
