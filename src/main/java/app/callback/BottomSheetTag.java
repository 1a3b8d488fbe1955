package app.callback;

import app.dialog.MessageDialog;
import app.dialog3.DialogContentHolder;

/**
 * Default button action of a message dialog (kind 3): closes the dialog.
 */
public final class BottomSheetTag implements DialogContentHolder.DialogRegistrar {
    public final int kind;

    public BottomSheetTag(int kind) {
        this.kind = kind;
    }

    @Override
    public void register(MessageDialog.MessageDialogHolder dialog) {
        dialog.dismissDialog();
    }
}
