/*
 * Builds a view tree from a watermark canvas. setCanvas discards all children and creates one
 * FrameLayout per layer, with image, text and cell children placed by margins, and onMeasure fixes
 * the size to the canvas's. refresh and update then walk the tree for WatermarkTextViews and
 * re-render them without rebuilding. A change to which texts are checked, or to any geometry,
 * needs setCanvas again.
 */
package com.evradex.feat.watermark.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.evradex.feat.watermark.model.BackgroundDefine
import com.evradex.feat.watermark.model.BriviTia
import com.evradex.feat.watermark.model.WatermarkCanvas
import com.evradex.feat.watermark.model.WatermarkLayer
import screen.ScreenUtil

/**
 * Draws a watermark of the new model: the canvas's background (colour, gradient, corner radius)
 * and each layer at its place (all sizes in dp) with its image pieces, text pieces and cells. Only
 * checked text is shown; its text comes from WatermarkTextRenderer.
 */
class WatermarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var watermarkCanvas: WatermarkCanvas? = null
        private set

    init {
        // Clips the children to the view's outline, which follows the background, so content stays
        // inside its rounded corners.
        clipToOutline = true
    }

    /** Builds the views of the canvas anew; null shows nothing. */
    fun setCanvas(canvas: WatermarkCanvas?) {
        watermarkCanvas = canvas
        // Removing the old children first keeps repeated calls from stacking layers.
        removeAllViews()
        background = canvas?.let { backgroundOf(it) }
        // A FrameLayout draws its children in order, so within a layer the background image is
        // lowest, then the images, then the texts, with the cells on top.
        canvas?.layers?.forEach { layer ->
            val layerView = FrameLayout(context)
            layerView.background = backgroundOf(layer)
            layer.bgImg?.let { layerView.addView(imageView(it), MATCH, MATCH) }
            layer.imageElements?.forEach { layerView.addView(imageView(it.path), placed(it)) }
            // Unchecked texts get no view, so refresh and update cannot bring them back later.
            layer.textElements?.filter { it.isChecked }?.forEach {
                val textView = WatermarkTextView(context, null)
                layerView.addView(textView, placed(it))
                textView.textElement = it
            }
            layer.cells?.let { layerView.addView(cellsView(layer), placedCells(layer)) }
            addView(layerView, placed(layer))
        }
        requestLayout()
    }

    /** Renders every text again. */
    fun refresh() {
        textViews(this).forEach { it.refresh() }
    }

    /** Renders again the texts of one element type (TextElement.TYPE_*), as the live values change. */
    fun update(type: Int) {
        textViews(this).filter { it.textElement?.type == type }.forEach { it.refresh() }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val canvas = watermarkCanvas
        // The canvas size is forced whatever the parent offers: a canvas 100 dp wide measures 300
        // px at a density of 3, and no canvas measures 0 by 0.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(canvas?.let { dp(it.width) } ?: 0, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(canvas?.let { dp(it.height) } ?: 0, MeasureSpec.EXACTLY),
        )
    }

    /** The cells stacked top to bottom inside the layer's cell inset. */
    private fun cellsView(layer: WatermarkLayer): View {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        layer.cells?.forEach { cell ->
            val text = cell.textPiece?.takeIf { it.isChecked }
            val image = cell.imagePiece
            // A checked text wins over an image, and an unchecked text falls back to the cell's
            // image. A cell with neither is skipped without ending the loop.
            val view: View = when {
                text != null -> WatermarkTextView(context, null).also { it.textElement = text }
                image != null -> imageView(image.path)
                else -> return@forEach
            }
            cell.color?.let { view.setBackgroundColor(it.hex) }
            // Only the vertical padding comes from the cell; the horizontal padding is kept.
            view.setPadding(view.paddingLeft, dp(cell.topPadding), view.paddingRight, dp(cell.bottomPadding))
            // The !! below holds because this branch runs only when text is null, which the when
            // above allowed only with an image.
            val params = if (text != null) LinearLayout.LayoutParams(MATCH, WRAP)
            else LinearLayout.LayoutParams(dp(image!!.width), dp(image.height))
            column.addView(view, params)
        }
        return column
    }

    private fun imageView(path: String?): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // The load runs asynchronously and is tied to this view through Glide.
        Glide.with(this).load(path).into(imageView)
        return imageView
    }

    /** The colour, under the gradient (within its insets) when there is one, with the corner radius. */
    private fun backgroundOf(define: BackgroundDefine): Drawable {
        val fill = GradientDrawable()
        fill.cornerRadius = ScreenUtil.dpToPx(define.cornerRadius)
        // A missing colour becomes 0, which is fully transparent.
        fill.setColor(define.color?.hex ?: 0)
        // With no gradient, or an empty colour list, only the plain fill is returned.
        val gradient = define.gradientColor?.takeIf { it.gradientColors.isNotEmpty() } ?: return fill
        // A single colour is doubled because a linear gradient needs at least two, so it then
        // paints as a flat shade.
        val colors = gradient.gradientColors.map { it.hex }
        // Orientation 0 runs left to right; any other value top to bottom.
        val shade = GradientDrawable(
            if (gradient.orientation == 0) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM,
            (if (colors.size == 1) colors + colors else colors).toIntArray(),
        )
        shade.cornerRadius = ScreenUtil.dpToPx(gradient.cornerRadius)
        // The gradient is layer 1, above the fill, and the inset applies to it alone, so the fill
        // shows around it.
        val layers = LayerDrawable(arrayOf(fill, shade))
        gradient.gradientInsets?.let {
            layers.setLayerInset(1, dp(it.left), dp(it.top), dp(it.right), dp(it.bottom))
        }
        return layers
    }

    /**
     * Every piece is sized and offset from the top-left in dp; the conversions truncate to whole
     * pixels.
     */
    private fun placed(piece: BriviTia) = LayoutParams(dp(piece.width), dp(piece.height)).apply {
        leftMargin = dp(piece.x)
        topMargin = dp(piece.y)
    }

    private fun placedCells(layer: WatermarkLayer) = LayoutParams(MATCH, WRAP).apply {
        // Without a cellInset, the column fills the layer's width with no margins.
        layer.cellInset?.let { setMargins(dp(it.left), dp(it.top), dp(it.right), dp(it.bottom)) }
    }

    /**
     * Walks all descendants depth-first, so texts inside cell columns are found as well as those
     * placed directly in layers.
     */
    private fun textViews(group: ViewGroup): List<WatermarkTextView> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is WatermarkTextView -> listOf(child)
            is ViewGroup -> textViews(child)
            else -> emptyList()
        }
    }

    private fun dp(value: Float): Int = ScreenUtil.dpToPx(value).toInt()

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
