package app.dispatch;

import android.view.View;
import android.widget.ProgressBar;

import app.binding.FrameLayoutBinding;
import app.ui.dialog2.DownloadFontDialog;

import com.google.android.material.sidesheet.SideSheetBehavior;

import hashing.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

import states.EncoderStates;

/**
 * Runs one of several deferred actions that take an integer value, chosen by an action code.
 */
public final class IndexedRunnable implements Runnable {
    public final int action;
    public final Object payload;
    public final int value;

    /**
     * Arguments come in the order value, action, payload.
     */
    public IndexedRunnable(int value, int action, Object payload) {
        this.action = action;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object payload = this.payload;
        int value = this.value;
        switch (action) {
            case 0:
                VideoEncoder.CodecCallback callback = (VideoEncoder.CodecCallback) payload;
                VideoEncoder videoEncoder = callback.encoder;
                // In ordinals 1 to 6 the freed input index is queued and inputs are processed. In
                // 0, 7 and 8 the index is dropped. Other ordinals throw.
                switch (EncoderStates.ordinalOf(videoEncoder.state)) {
                    case 0:
                    case 7:
                    case 8:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        videoEncoder.freeInputIndices.offer(value);
                        videoEncoder.processInputs();
                        break;
                    default:
                        throw new IllegalStateException("Unknown state: ".concat(HashCombiner.nameOf(videoEncoder.state)));
                }
                break;
            case 1:
                SideSheetBehavior behavior = (SideSheetBehavior) payload;
                // o yields the held view; if it is gone, nothing moves.
                View heldView = (View) behavior.o.get();
                if (heldView != null) {
                    behavior.t(heldView, value, false);
                }
                break;
            default:
                DownloadFontDialog downloadFontDialog = (DownloadFontDialog) payload;
                FrameLayoutBinding binding = downloadFontDialog.binding;
                // value is passed straight to the progress bar.
                if (binding != null) {
                    ((ProgressBar) binding.indicator).setProgress(value);
                } else {
                    // This call throws, so the throw below is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
