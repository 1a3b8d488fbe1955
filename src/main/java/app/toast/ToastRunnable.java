/*
 * Shows one toast with the app context, a message and a Toast duration; ToastUtils posts it to the
 * main thread when show is called from another thread.
 */
package app.toast;

import android.widget.Toast;

import appcontext.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ToastRunnable implements Runnable {
    public final int duration;
    public final CharSequence message;

    public ToastRunnable(int duration, String message) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(AppContextHolder.getContext(), this.message, this.duration);
        // Throws if makeText returned null rather than skipping the show.
        Intrinsics.checkNotNull(toast);
        toast.show();
    }
}
