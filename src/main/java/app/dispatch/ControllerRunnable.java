/*
 * Runs one controller callback picked by the action code fixed at construction: 0 calls onStart,
 * and any code other than 0 or 1 calls onStop.
 */
package app.dispatch;

/**
 * Invokes one of the controller's callbacks, chosen by an action code.
 */
public final class ControllerRunnable implements Runnable {
	public final  int    action;
	public final  WatermarkEditorViewModel controller;

    public ControllerRunnable(WatermarkEditorViewModel controller,
                              int action) {
        this.action = action;
        this.controller = controller;
    }

	@Override
	public final void run() {
		int action = this.action;
		WatermarkEditorViewModel controller = this.controller;
        switch (action) {
            case 0:
                controller.onStart();
                break;
            case 1:
                controller.getClass();
                break;
            // Every code outside 0 and 1 lands here, so 2 or -1 both stop the controller.
            default:
                controller.onStop();
                break;
        }
	}
}
