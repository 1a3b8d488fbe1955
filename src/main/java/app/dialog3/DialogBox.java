/*
 * Contract for a dialog box view: its root group, the box view and its content container, its
 * background, cancel and touch-through settings, and showing or hiding it.
 */
package app.dialog3;

import android.view.View;
import android.view.ViewGroup;

public interface DialogBox {
    void setBackgroundColor(int color);
    ViewGroup getSelf();
    void setCancelable(boolean cancelable);
    void setCanceledOnTouchOutside(boolean canceled);
    void setTouchThrough(boolean touchThrough);
    View getDialogBoxView();
    ViewGroup getContentContainer();
    void show();
    void hide();
}
