// Stand-in for CameraX's androidx.camera.video.Recorder: the output of a VideoCapture; records the
// bound stand-in camera into a file (see Recording).
package androidx.camera.video;

import android.content.Context;

public final class Recorder {
    VideoCapture<?> videoCapture;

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
