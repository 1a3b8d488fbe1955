package app.preview;

import app.callback.ValueCallback;
import app.transition.TransitionListener;

/**
 * Unpacks an untyped result as an int array and hands it to PreviewActivity.applyOffsets for the
 * held preview.
 */
public final class ResultCallback implements ValueCallback, TransitionListener {
    public final PreviewActivity preview;

    public ResultCallback(PreviewActivity preview) {
        this.preview = preview;
    }

    @Override
    public void onResult(Object result) {
        // A result that is not an int array throws ClassCastException here; a null result passes
        // through to applyOffsets.
        int[] values = (int[]) result;
        PreviewActivity.applyOffsets(this.preview, values);
    }
}
