package watermark.edit

import android.view.ViewGroup
import com.evradex.gsxj.R
import common.CoroutineUtils
import app.dialog.BottomDialog
import app.ui.dialog.BottomSheetDialogLayout

abstract class WatermarkEditDialog : BottomDialog(R.layout.dialog_watermark_edit, 2) {


    override fun onShown(view: ViewGroup) {
        super.onShown(view)
        accessibility?.let { CoroutineUtils.requestDisableA11y(it) }
        (dialog?.self as BottomSheetDialogLayout).bottomSheetBehavior.apply {
            N = false
            // Passes slide changes on to content that implements OffsetListener.
            s(SheetCallback(this@WatermarkEditDialog))
        }

    }

    interface OffsetListener {
        fun onOffsetChanged(offset: Int, dialog: BottomDialog)
    }
}
