/*
 * Passes the bottom sheet's state changes back to its StickerSheetController: when the sheet
 * becomes hidden, it hides the view and tells the controller's dismiss listener that the sheet has
 * closed.
 */
package app.watermark.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final StickerSheetController owner;

    public SheetCallback(StickerSheetController stickerSheetController) {
        this.owner = stickerSheetController;
    }

    @Override
    public final void onSlide(View view, float slideOffset) {
    }

    @Override 
    public final void onStateChanged(View view, int newState) {
        // 5 is the hidden state: hide the view (8 = GONE) and report the sheet closed
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            view.setVisibility(View.GONE);
            // The false here pairs with the true that show() sends.
            this.owner.onDismissListener.invoke(false);
        }
    }
}
