/*
 * Handles one observed change for the editor fragment, and the case it handles is fixed by the
 * kind given at construction. Kind 0 rescales and recentres the selected watermark for its repeat
 * count. Kind 1 removes the watermark's controller, kind 2 adds an emitted watermark after
 * offering a missing font, and kind 3 reapplies the fragment's scale. Any other kind refreshes the
 * text views bound to an emitted text element.
 */
package app.watermark.editor

import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.lifecycle.Observer
import app.dialog.MessageDialog
import app.dialog2.MessageDialogBuilder
import app.dialog3.BaseDialog
import app.dialog3.DialogContentHolder
import screen.ScreenUtil
import app.watermark.WatermarkTextView2
import app.watermark.callback.DelegatingCallback
import app.watermark4.WatermarkControllerView
import com.evradex.feat.watermark.old.model.LocalWatermark
import com.evradex.feat.watermark.old.model.TextElement
import kotlin.math.max

class WatermarkActionListener(
    private val owner: WatermarkEditorFragment,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> owner.getViewModel().selectedWatermark?.let { localWatermark ->
                owner.findWatermarkView()?.let { view ->
                    // A repeatCount of zero or below counts as one tile, as tileCount does below.
                    val scale = if (localWatermark.repeatCount <= 1) {
                        1F
                    } else {
                        // The scale is the larger of the two fits, so the tiles cover both sides
                        // of the edit area. For example, an edit area of 1080 by 1920 px, a canvas
                        // of 400 by 300 px after dpToPx, and a repeatCount of 3 give
                        // max(1080/1200, 1920/900) = max(0.9, 2.13) = 2.13.
                        max(
                            owner.binding.editArea.width / (ScreenUtil.dpToPx(
                                localWatermark.data.canvas.width.toFloat()
                            ) * localWatermark.repeatCount),
                            owner.binding.editArea.height / (ScreenUtil.dpToPx(
                                localWatermark.data.canvas.height.toFloat()
                            ) * localWatermark.repeatCount)
                        )
                    }
                    localWatermark.scale = scale
                    // Assumes the found view sits directly inside a WatermarkControllerView; any
                    // other parent makes this cast throw.
                    val controller = view.parent as WatermarkControllerView
                    controller.tileCount = max(1, localWatermark.repeatCount)
                    // Scales by the ratio of the target to the view's current scaleX, so the
                    // change is relative. For example, a target of 0.9 with a current scaleX of
                    // 1.8 pre-scales by 0.5.
                    val scaleFactor = scale / controller.watermarkView.scaleX
                    controller.transformMatrix.preScale(scaleFactor, scaleFactor)
                    controller.updateWatermarkMatrix()
                    // Recentred inside flLayer after the matrix changes.
                    WatermarkEditorFragment.centerWatermark(
                        controller,
                        owner.binding.flLayer,
                    )
                }
            }

            1 -> {
                // When no watermark view is found, the safe cast yields null and nothing is
                // removed. Otherwise the controller is taken out of its own parent.
                val watermark = owner.findWatermarkView()?.parent as ViewGroup?
                if (watermark != null) {
                    (watermark.parent as? ViewGroup)?.removeView(watermark)
                }
            }

            2 -> {
                // Throws if the emitted value is not a LocalWatermark.
                val watermark = t as LocalWatermark
                // Fonts looked up for the text pieces; if any, ask before adding the view.
                val missingFonts = (watermark.data.textPieces
                    ?.asSequence()
                    ?.filter(WatermarkEditorFragment.HasFontName)
                    ?.distinctBy(WatermarkEditorFragment.FontNameSelector)
                    ?.map(WatermarkEditorFragment.FontLookup(owner))
                    ?.filterNotNull()
                    ?.filter(WatermarkEditorFragment.MissingFontFilter)
                    ?: emptySequence())
                    .toList()
                when {
                    missingFonts.isNotEmpty() -> {
                        // Only the first missing font is offered, even when several are missing.
                        val first = missingFonts.first()
                        val builder = MessageDialogBuilder(
                            "下载【${first.name}】字体，显示效果更赞",
                            "字体大小 ${first.fontSize}",
                        )
                        builder.positiveText = "开始下载"
                        // The download path is handed to DelegatingCallback with the watermark.
                        // This listener adds the view itself only in the negative branch.
                        builder.positiveListener = DelegatingCallback(first, owner, watermark)
                        builder.negativeText = "直接使用"
                        builder.negativeListener = DialogContentHolder.ButtonListener {
                            // The dialog is dismissed before the watermark view is added.
                            it.dismissDialog()
                            owner.addWatermarkView(watermark)
                        }
                        val dialog: BaseDialog = MessageDialog()
                        builder.apply(dialog)
                        dialog.showDialog()
                    }

                    else -> owner.addWatermarkView(watermark)
                }
            }

            3 -> owner.applyWatermarkScale()

            else -> {
                // A null value is ignored.
                val textElement = t as TextElement?
                if (textElement != null) {
                    owner.findWatermarkView()?.forEach { view ->
                        (view as? WatermarkTextView2)?.let {
                            // The comparison uses equals, so only the views bound to an element
                            // equal to the emitted one are refreshed.
                            if (it.textElement == textElement) {
                                it.refreshText()
                            }
                        }
                    }
                }
            }
        }
    }
}
