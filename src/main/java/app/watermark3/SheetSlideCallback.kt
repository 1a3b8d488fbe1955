package app.watermark3

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import watermark.edit.WatermarkEditDialog

class SheetSlideCallback(
    private val sheet: WatermarkListSheet
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Visible sheet height in pixels: parent height minus sheet top, e.g. 1920 - 1200 = 720.
        // Only hosts implementing OffsetListener are notified.
        val offsetY = (bottomSheet.parent as View).height - bottomSheet.top
        val offsetListener = sheet.activity as? WatermarkEditDialog.OffsetListener
        offsetListener?.onOffsetChanged(offsetY, sheet)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {

    }
}
