/*
 * Callbacks for a sheet being shown, hidden or dismissed.
 */
package app.callback;

public interface SheetActions
{
    void onShow();
    void onHide();
    void onDismiss();
}
