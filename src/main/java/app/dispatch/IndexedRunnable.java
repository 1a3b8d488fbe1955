/*
 * Sets the carried dialog's progress indicator to value when run. Every action code takes the same
 * path, so the payload must always be a DownloadFontDialog.
 */
package app.dispatch;

import android.widget.ProgressBar;

import app.binding.FrameLayoutBinding;
import app.ui.dialog2.DownloadFontDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a download's progress (value, in percent) on the DownloadFontDialog it carries.
 */
public final class IndexedRunnable implements Runnable {
    public final int action;
    public final Object payload;
    public final int value;

    public IndexedRunnable(int value, int action, Object payload) {
        this.action = action;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (action) {
            default:
                // Any other payload type fails here with a ClassCastException.
                DownloadFontDialog downloadFontDialog = (DownloadFontDialog) payload;
                FrameLayoutBinding binding = downloadFontDialog.binding;
                // An unassigned binding raises Kotlin's UninitializedPropertyAccessException
                // naming binding, not a NullPointerException.
                if (binding != null) {
                    ((ProgressBar) binding.indicator).setProgress(value);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
