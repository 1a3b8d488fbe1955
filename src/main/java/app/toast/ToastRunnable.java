package app.toast;

import android.widget.Toast;

import appcontext.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Posted to the main thread so the toast is created on a thread that has a Looper.
 */
public final class ToastRunnable implements Runnable {
    public final int duration;
    public final CharSequence message;

    public ToastRunnable(int i, String str) {
        this.message = str;
        this.duration = i;
    }

    @Override
    public final void run() {
        Toast makeText = Toast.makeText(AppContextHolder.getContext(), this.message, this.duration);
        Intrinsics.checkNotNull(makeText);
        makeText.show();
    }
}
