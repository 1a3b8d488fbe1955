// Stand-in for CameraX's androidx.camera.video.VideoRecordEvent: the events of a stand-in recording
// (Start, Status each second while recording, Pause, Resume, Finalize).
package androidx.camera.video;

/**
 * These events carry no recording stats or output options, unlike CameraX, whose events all give
 * getRecordingStats() and getOutputOptions().
 */
public abstract class VideoRecordEvent {
    VideoRecordEvent() {
    }

    public static final class Start extends VideoRecordEvent {
        Start() {
        }
    }

    public static final class Status extends VideoRecordEvent {
        Status() {
        }
    }

    public static final class Pause extends VideoRecordEvent {
        Pause() {
        }
    }

    public static final class Resume extends VideoRecordEvent {
        Resume() {
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        static final int ERROR_SOURCE_INACTIVE = 4;
        static final int ERROR_ENCODING_FAILED = 6;
        static final int ERROR_NO_VALID_DATA = 8;

        private final OutputResults outputResults;
        private final int error;
        private final Throwable cause;

        Finalize(OutputResults outputResults, int error, Throwable cause) {
            this.outputResults = outputResults;
            this.error = error;
            this.cause = cause;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }

        public int getError() {
            return error;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}
