// Stand-in for CameraX's androidx.camera.video.Recorder: the output of a VideoCapture; records the
// bound stand-in camera into a file (see Recording). Built with no QualitySelector, as here, it
// records CameraX's default quality, FHD: a 16:9 frame (1080x1920 in portrait), whatever the
// session's ratio.
package androidx.camera.video;

import android.content.Context;
import android.util.Size;

public final class Recorder {
    VideoCapture<?> videoCapture;
    final Size resolution = new Size(1080, 1920);

    Recorder() {
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions fileOutputOptions) {
        return new PendingRecording(this, fileOutputOptions);
    }

    public static final class Builder {
        public Recorder build() {
            return new Recorder();
        }
    }
}
