/*
 * Passes each int array result straight to PreviewActivity.applyOffsets for the held preview.
 */
package app.preview;

import app.callback.ValueCallback;

public final class IntArrayCallback implements ValueCallback<int[]> {
    public final PreviewActivity preview;

    public IntArrayCallback(PreviewActivity preview) {
        this.preview = preview;
    }

    @Override
    public final void onResult(int[] values) {
        PreviewActivity.applyOffsets(this.preview, values);
    }
}
