/*
 * Gives code that receives this insets listener a fixed reference to the one FrameDialogLayout
 * passed at construction.
 */
package app.ui.dialog;

import app.insets.BottomInsetsListener;

/**
 * Bottom insets listener that holds the dialog layout it was created with.
 */
public final class FrameDialogInsetsListener extends BottomInsetsListener {
    public final FrameDialogLayout layout;

    public FrameDialogInsetsListener(FrameDialogLayout layout) {
        this.layout = layout;
    }
}
