package app.ui.dialog;

import app.insets.BottomInsetsListener;

/**
 * Bottom insets listener that holds the TaskSpec it was created with.
 */
public final class TaskBridge extends BottomInsetsListener {
    public final TaskSpec task;

    public TaskBridge(TaskSpec taskSpec) {
        this.task = taskSpec;
    }
}
