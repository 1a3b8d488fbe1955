// Stand-in for CameraX's androidx.camera.video.Recording: a running stand-in recording. It counts
// the recorded time (pauses left out) on the Android clock, sends Start, a Status each second while
// recording, Pause and Resume, and on stop writes a real MP4 of the camera's plain frame for the
// recorded time (with a silent track when audio is on) by running Debian's ffmpeg, then sends
// Finalize (error ERROR_SOURCE_INACTIVE when its VideoCapture is not bound, ERROR_NO_VALID_DATA
// when less than a frame was recorded, ERROR_ENCODING_FAILED when ffmpeg fails). All events go
// through the given executor.
package androidx.camera.video;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Recording implements AutoCloseable {
    private static final ExecutorService ENCODER = Executors.newSingleThreadExecutor();
    /**
     * A recording counts as holding a frame once its counted time reaches 34 ms, about one frame
     * at 30 fps; CameraX gives ERROR_NO_VALID_DATA when no encoded data reached the file, while
     * this stub judges by counted time alone.
     */
    private static final long FRAME_MS = 34;

    private final VideoCapture<?> videoCapture;
    private final File file;
    private final boolean audioEnabled;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable statusTick = new Runnable() {
        @Override
        public void run() {
            send(new VideoRecordEvent.Status());
            handler.postDelayed(this, 1000L);
        }
    };

    private long recordedMs;
    private long segmentStart;
    private boolean paused;
    private boolean stopped;

    Recording(VideoCapture<?> videoCapture, File file, boolean audioEnabled, Executor executor,
              Consumer<VideoRecordEvent> listener) {
        this.videoCapture = videoCapture;
        this.file = file;
        this.audioEnabled = audioEnabled;
        this.executor = executor;
        this.listener = listener;
    }

    void begin() {
        if (videoCapture == null || !videoCapture.hasCamera()) {
            stopped = true;
            send(new VideoRecordEvent.Finalize(new OutputResults(Uri.EMPTY),
                    VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE,
                    new IllegalStateException("The video source is not bound to a camera.")));
            return;
        }
        segmentStart = SystemClock.elapsedRealtime();
        send(new VideoRecordEvent.Start());
        handler.postDelayed(statusTick, 1000L);
    }

    public void pause() {
        checkNotStopped();
        if (!paused) {
            paused = true;
            // Time is counted on SystemClock.elapsedRealtime, not from frame timestamps as in
            // CameraX. Under Robolectric's paused looper that clock moves only when the test
            // advances it, so a start followed by a stop with no idling in between counts 0 ms,
            // which is under 34, and finalizes with ERROR_NO_VALID_DATA.
            recordedMs += SystemClock.elapsedRealtime() - segmentStart;
            handler.removeCallbacks(statusTick);
            send(new VideoRecordEvent.Pause());
        }
    }

    public void resume() {
        checkNotStopped();
        if (paused) {
            paused = false;
            segmentStart = SystemClock.elapsedRealtime();
            send(new VideoRecordEvent.Resume());
            handler.postDelayed(statusTick, 1000L);
        }
    }

    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        handler.removeCallbacks(statusTick);
        if (!paused) {
            recordedMs += SystemClock.elapsedRealtime() - segmentStart;
        }
        long durationMs = recordedMs;
        Size size = videoCapture.frameSize();
        int color = videoCapture.frameColor();
        ENCODER.execute(() -> send(encode(durationMs, size, color)));
    }

    @Override
    public void close() {
        stop();
    }

    private VideoRecordEvent.Finalize encode(long durationMs, Size size, int color) {
        OutputResults results = new OutputResults(Uri.fromFile(file));
        if (durationMs < FRAME_MS) {
            return new VideoRecordEvent.Finalize(results, VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA,
                    new IllegalStateException("The recording holds no frame."));
        }
        String seconds = String.format(Locale.ROOT, "%.3f", durationMs / 1000.0);
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-y");
        command.add("-loglevel");
        command.add("error");
        command.add("-f");
        command.add("lavfi");
        command.add("-i");
        command.add(String.format(Locale.ROOT, "color=c=0x%06X:size=%dx%d:rate=30:duration=%s",
                color & 0xFFFFFF, size.getWidth(), size.getHeight(), seconds));
        if (audioEnabled) {
            command.add("-f");
            command.add("lavfi");
            command.add("-i");
            command.add("anullsrc=r=48000:cl=mono");
            command.add("-c:a");
            command.add("aac");
        }
        command.add("-c:v");
        command.add("libx264");
        command.add("-preset");
        command.add("ultrafast");
        command.add("-pix_fmt");
        command.add("yuv420p");
        command.add("-t");
        command.add(seconds);
        command.add(file.getAbsolutePath());
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            int code = process.waitFor();
            if (code != 0) {
                return new VideoRecordEvent.Finalize(results, VideoRecordEvent.Finalize.ERROR_ENCODING_FAILED,
                        new IOException("ffmpeg exited with " + code));
            }
            return new VideoRecordEvent.Finalize(results, VideoRecordEvent.Finalize.ERROR_NONE, null);
        } catch (IOException | InterruptedException e) {
            return new VideoRecordEvent.Finalize(results, VideoRecordEvent.Finalize.ERROR_ENCODING_FAILED, e);
        }
    }

    private void checkNotStopped() {
        if (stopped) {
            throw new IllegalStateException("The recording has been stopped.");
        }
    }

    private void send(VideoRecordEvent event) {
        executor.execute(() -> listener.accept(event));
    }
}
