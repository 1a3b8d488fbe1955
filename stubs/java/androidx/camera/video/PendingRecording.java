// Stand-in for CameraX's androidx.camera.video.PendingRecording: a recording set up but not started.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Recorder recorder;
    private final FileOutputOptions outputOptions;
    private boolean audioEnabled;

    PendingRecording(Recorder recorder, FileOutputOptions outputOptions) {
        this.recorder = recorder;
        this.outputOptions = outputOptions;
    }

    /**
     * Stands in for setting up the recording, but start() here begins even while another Recording
     * of the same Recorder is still running, unlike CameraX, which throws IllegalStateException
     * then.
     */
    public PendingRecording withAudioEnabled() {
        audioEnabled = true;
        return this;
    }

    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(recorder.videoCapture, outputOptions.file, audioEnabled,
                listenerExecutor, listener);
        recording.begin();
        return recording;
    }
}
