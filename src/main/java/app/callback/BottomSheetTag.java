/*
 * One object can serve both as a dialog button listener and as a slider label formatter; kind
 * changes only the label's format.
 */
package app.callback;

import androidx.annotation.NonNull;

import com.google.android.material.slider.LabelFormatter;

import app.dialog.MessageDialog;
import app.dialog3.DialogContentHolder;

/**
 * Default button action of a message dialog (kind 3): closes the dialog. As a slider's label it
 * shows the value: kinds 5 and 8 as a percentage, 6 in degrees, 7 as a scale factor.
 */
public final class BottomSheetTag implements DialogContentHolder.ButtonListener, LabelFormatter {
    public final int kind;

    public BottomSheetTag(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(MessageDialog.MessageDialogHolder dialog) {
        dialog.dismissDialog();
    }

    @NonNull
    @Override
    public String getFormattedValue(float value) {
        // Values are truncated, not rounded: kind 6 shows 45.9 as "45°", and other kinds except 7
        // show 80.6 as "80%". Kind 7 keeps one decimal in the default locale, so 1.5 reads "1.5x"
        // or "1,5x".
        switch (kind) {
            case 6:
                return (int) value + "°";
            case 7:
                return String.format("%.1fx", value);
            default:
                return (int) value + "%";
        }
    }
}
