/*
 * Reports how much of a bottom sheet is showing to the dialog's activity while the sheet is
 * dragged, if that activity implements WatermarkEditDialog.OffsetListener.
 */
package watermark.edit

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCallback(private val dialog: WatermarkEditDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Parent height minus sheet top: a 2000 px parent with the sheet top at 1400 gives 600 px
        // visible.
        val visibleHeight = ((bottomSheet.parent as View).height - bottomSheet.top)
        with(dialog) {
            val host = activity
            if (host is WatermarkEditDialog.OffsetListener) {
                host.onOffsetChanged(visibleHeight, this)
            }
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {}
}
