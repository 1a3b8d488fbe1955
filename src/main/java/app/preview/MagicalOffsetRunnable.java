package app.preview;

import com.luck.picture.lib.magical.MagicalView;

/**
 * Applies a stored pair of offsets to the preview's MagicalView when run, usually after being
 * posted.
 */
public final class MagicalOffsetRunnable implements Runnable {
    public final PreviewActivity preview;
    public final int[] offsets;

    public MagicalOffsetRunnable(PreviewActivity preview, int[] offsets) {
        this.preview = preview;
        this.offsets = offsets;
    }

    @Override
    public final void run() {
        MagicalView magicalView = this.preview.magicalView;
        int[] offsets = this.offsets;
        // Only the first two entries are read, so the array needs at least two elements or this
        // throws ArrayIndexOutOfBoundsException.
        magicalView.k(offsets[0], offsets[1]);
    }
}
