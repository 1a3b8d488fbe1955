/*
 * Holds the progress target as an untyped Object, set once in the constructor.
 */
package progress;

/**
 * Carries the dialog that shows a download's progress (a DownloadFontDialog) to the progress
 * source, which posts each percentage to it.
 */
public final class DownloadProgressListener {
    public final Object target;

    public DownloadProgressListener(Object target) {
        this.target = target;
    }
}
