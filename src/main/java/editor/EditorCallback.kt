/*
 * Routes two kinds of event back into BrandEditorActivity, changing its logo or positionId and
 * calling its refresh and position methods. Both paths end in applyLogoPosition, so the logo is
 * placed again after every change.
 */
package editor

import android.view.View
import androidx.activity.result.ActivityResultCallback
import arch.potato.widget.TagFlexbox
import com.evradex.feat.watermark.model.BrandLogoCropRect
import com.evradex.feat.watermark.page.brand.editor.BrandEditorActivity

/**
 * The brand editor's callbacks: the crop screen's result and the position tag selection.
 */
class EditorCallback(private val activity: BrandEditorActivity) :
    ActivityResultCallback<BrandLogoCropRect?>, TagFlexbox.TagSelectListener<Any> {

    /**
     * Null when the crop screen was cancelled; otherwise the logo takes the new crop.
     */
    override fun onActivityResult(result: BrandLogoCropRect?) {
        if (result == null) return
        activity.logo = with(BrandEditorActivity) { activity.logo.withCropRect(result) }
        activity.refreshLogoPreview()
        // Position is reapplied after the preview refresh with the unchanged positionId, so the
        // newly cropped logo sits where it was.
        activity.applyLogoPosition(activity.positionId)
    }

    /**
     * Single selection: the list holds the chosen option, or nothing when it was unselected.
     */
    override fun applySection(list: List<Any>) {
        // An empty list or an item of another type leaves everything as it was.
        val option = list.firstOrNull() as? PositionOption ?: return
        activity.positionId = option.id
        activity.applyLogoPosition(option.id)
        // The position panel is shown on every selection and is never hidden here.
        activity.binding.positionPanel.visibility = View.VISIBLE
    }
}
