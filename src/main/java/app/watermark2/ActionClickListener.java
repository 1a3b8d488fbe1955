/*
 * Click listener whose behaviour is chosen by a mode number. Owner, data and view are held as
 * plain objects and cast in onClick to match that mode. Mode 0 forwards a text element and its
 * text view to the element list renderer's edit callback, with no follow-up action. Any other mode
 * opens a watermark editor sheet for the fragment unless one is already held, then collapses the
 * fragment's bottom sheet.
 */
package app.watermark2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.evradex.feat.watermark.model.TextElement;
import com.evradex.feat.watermark.old.model.LocalWatermark;
import com.evradex.feat.watermark.view.WatermarkTextView;

import java.util.Objects;

import app.watermark.WatermarkContainer;
import app.watermark.editor.WatermarkEditorFragment;
import app.ui.dialog2.WatermarkEditorSheet;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;

    public final Object owner;

    public final Object data;

    public final View view;

    public ActionClickListener(Object owner,
                                       Object data,
                                       View view,
                                       int mode
    ) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
        this.view = view;
    }

    @Override
    final public void onClick(View view) {
        int mode = this.mode;
        View targetView = this.view;

        Object data = this.data;
        Object target = this.owner;

        // A mode that does not match the stored object types throws ClassCastException at the
        // casts.
        switch (mode) {
            case 0:
                ElementListRenderer owner = (ElementListRenderer) target;
                TextElement element = (TextElement) data;
                WatermarkTextView textView = (WatermarkTextView) targetView;

                // A null bound view stops the click here with a NullPointerException.
                Objects.requireNonNull(textView);

                owner.delegate.onEdit(element, textView, null);
                break;
            default:
                WatermarkEditorFragment fragment = (WatermarkEditorFragment) target;
                LocalWatermark watermark = (LocalWatermark) data;
                WatermarkContainer wmView = (WatermarkContainer) targetView;

                // Only one editor sheet at a time: while a sheet is held, further clicks do
                // nothing.
                if (fragment.editorSheet == null) {
                    // The selected watermark is stored on the view model before the sheet is
                    // built.
                    fragment.getViewModel().selectedWatermark = watermark;

                    WatermarkEditorSheet sheet = new WatermarkEditorSheet(fragment, watermark);
                    sheet.showDialog();
                    fragment.editorSheet = sheet;

                    // Closing the sheet tells the fragment, which lets go of it.
                    sheet.dismissCallback = dialog -> fragment.onDialogDismissed(sheet);

                    fragment.watermarkSheetHolder.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
        }
    }
}
