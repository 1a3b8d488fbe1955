/*
 * A base bottom dialog that, once shown, attaches a SheetCallback to its bottom sheet behaviour so
 * that slide offsets reach the hosting activity.
 */
package watermark.edit

import android.view.ViewGroup
import com.evradex.gsxj.R
import app.dialog.BottomDialog
import app.ui.dialog.BottomSheetDialogLayout

abstract class WatermarkEditDialog : BottomDialog(R.layout.dialog_watermark_edit) {


    override fun onShown(view: ViewGroup) {
        super.onShown(view)
        (dialog?.self as BottomSheetDialogLayout).bottomSheetBehavior.apply {
            addBottomSheetCallback(SheetCallback(this@WatermarkEditDialog))
        }

    }

    interface OffsetListener {
        fun onOffsetChanged(offset: Int, dialog: BottomDialog)
    }
}
