/*
 * Applies an edit to the watermark layer, choosing the case from the kind given at construction.
 * Kind 0 tints the selected watermark, 1 adds an emitted sticker, 2 duplicates an emitted
 * watermark, and 3 puts one font on every text piece. Any other kind redraws the background from
 * the canvas. Kinds 1 to 3 cast the emitted value. Kinds 0, 3 and the default do nothing when no
 * watermark is selected or no view is found.
 */
package app.watermark.editor

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.lifecycle.Observer
import screen.ScreenUtil
import app.watermark.WatermarkContainer
import app.watermark.WatermarkTextView2
import arch.potato.widget.util.WatermarkFont
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.Sticker

class WatermarkUpdateListener(
    private val owner: WatermarkEditorFragment,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                owner.getViewModel().selectedWatermark?.let { localWatermark ->
                    owner.findWatermarkView()?.let { watermarkView ->
                        val tintColor = localWatermark.tintColor
                        // Only direct children are tinted. Text views get a text color and image
                        // views a tint list, while other views stay unchanged.
                        watermarkView.children.forEach { view ->
                            when (view) {
                                is WatermarkTextView2 -> view.setTextColor(tintColor)
                                is ImageView -> view.imageTintList = ColorStateList.valueOf(tintColor)
                            }
                        }
                    }
                }
            }

            1 -> {
                val newSticker = t as Sticker
                owner.addStickerView(newSticker)
            }

            2 -> {
                // Replace the current watermark with a copy placed slightly offset from the old one.
                val watermark = t as LocalWatermark
                val newWatermark = watermark.copy()
                val oldView = owner.findWatermarkView()
                // Throws when no watermark view is found, because the cast target is non-null.
                val parent = oldView?.parent as ViewGroup
                parent.isSelected = false
                // The old position is read before the copy is added and is then offset by 10 dp on
                // each axis. If dpToPxInt(10) were 30 px, a translation of (100, 50) would become
                // (130, 80).
                val currentX = parent.translationX + ScreenUtil.dpToPxInt(10)
                val currentY = parent.translationY + ScreenUtil.dpToPxInt(10)
                // Set before the copy is added, so the kind-0 call below reads the copy's tint.
                owner.getViewModel().selectedWatermark = newWatermark
                owner.addWatermarkView(newWatermark)
                owner.applyWatermarkScale()
                // The copy shows the tint that it carries over, as the original did.
                if (newWatermark.tintColor != Color.TRANSPARENT) WatermarkUpdateListener(owner, 0).onChanged(null)
                // Looked up again after adding, so this is the copy's container and not the old
                // one.
                val newParent = owner.findWatermarkView()?.parent as ViewGroup
                // The Runnable runs on the view's queue after the current call returns. Only then
                // is the saved offset written to the copy's container.
                newParent.post {
                    newParent.translationX = currentX
                    newParent.translationY = currentY
                }
            }

            3 -> {
                val newFont = t as WatermarkFont
                owner.getViewModel().selectedWatermark?.let {
                    // Every text piece gets the same font name. Null textPieces leave the fonts
                    // unchanged.
                    it.data.textPieces?.forEach { element ->
                        element.fontName = newFont.name
                    }
                    // Every text child is refreshed, not only those whose element changed.
                    owner.findWatermarkView()?.forEach { view ->
                        (view as? WatermarkTextView2)?.refreshText()
                    }
                }
            }

            else -> {
                owner.getViewModel().selectedWatermark?.let { localWatermark ->
                    owner.findWatermarkView()?.let {
                        // The background is redrawn from the selected watermark's canvas data.
                        WatermarkContainer.applyBackground(
                            localWatermark.data.canvas,
                            it
                        )
                    }
                }
            }
        }
    }
}
