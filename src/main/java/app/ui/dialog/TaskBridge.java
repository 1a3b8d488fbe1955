package app.ui.dialog;

import app.insets.BottomInsetsListener;

/**
 * Bottom insets listener that holds the dialog layout it was created with.
 */
public final class TaskBridge extends BottomInsetsListener {
    public final FrameDialogLayout task;

    public TaskBridge(FrameDialogLayout taskSpec) {
        this.task = taskSpec;
    }
}
