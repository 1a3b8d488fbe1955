/*
 * Contract for dialog content that exposes its view and holds a result value. Nested callbacks
 * cover button clicks, show events and attaching a content holder.
 */
package app.dialog3;

import android.view.View;

import app.dialog.MessageDialog;

public interface DialogContentHolder {
    View getView();

    Object getResult();
    void setResult(Object result);

    interface ButtonListener {
        void onClick(MessageDialog.MessageDialogHolder dialog);
    }

    interface DialogShowListener {
        void onDialogEvent(DialogContentHolder dialog);
    }

    interface DialogAttachCallback {
        void attach(DialogContentHolder result);
    }
}
