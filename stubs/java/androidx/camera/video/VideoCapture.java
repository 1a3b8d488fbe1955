// Stand-in for CameraX's androidx.camera.video.VideoCapture: the video use case; its output (a
// Recorder) records what the bound stand-in camera sees.
package androidx.camera.video;

import android.util.Size;

import androidx.camera.core.UseCase;

public final class VideoCapture<T> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
    }

    /**
     * Accepts any output type, unlike CameraX, where T must be a VideoOutput.
     */
    public static <T> VideoCapture<T> withOutput(T output) {
        VideoCapture<T> videoCapture = new VideoCapture<>(output);
        if (output instanceof Recorder) {
            ((Recorder) output).videoCapture = videoCapture;
        }
        return videoCapture;
    }

    public T getOutput() {
        return output;
    }

    boolean hasCamera() {
        return isBound();
    }

    Size frameSize() {
        return ((Recorder) output).resolution;
    }

    int frameColor() {
        return getFrameColor();
    }
}
