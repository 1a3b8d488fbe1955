/*
 * Shows a short toast from any thread: on the main thread it is shown at once, and elsewhere a
 * ToastRunnable is posted to MainThread.handler.
 */
package app.toast;

import android.widget.Toast;

import appcontext.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;
import mainthread.MainThread;

public final class ToastUtils {
    public static void show(String message) {
        // A null message is dropped with no toast.
        if (message == null) {
            return;
        }
        if (MainThread.isMainThread()) {
            Toast toast = Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
            Intrinsics.checkNotNull(toast);
            toast.show();
        } else {
            MainThread.handler.post(new ToastRunnable(Toast.LENGTH_SHORT, message));
        }
    }
}
