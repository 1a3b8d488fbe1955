/*
 * Consumes CameraX recording events and keeps CameraHelper's shared static recording state in step
 * with them. Start and Resume set isRecording and post CameraHelper.timerRunnable to the
 * main-thread handler. Pause removes that runnable and records when the pause began, so that
 * Resume can add the paused span to totalPausedTime. Finalize clears isRecording and then takes
 * one of two paths. On success it reads the first video track's display size and calls the
 * completion callback. On failure it closes and clears the shared Recording and calls the failure
 * callback.
 */
package app.camera;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;
import android.util.Size;

import androidx.core.util.Consumer;

import appcontext.AppContextHolder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoRecordEvent;

import mainthread.MainThread;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * 视频录制事件回调
 */
public final class VideoRecordingCallback implements Consumer<VideoRecordEvent> {
    /**
     * 开始录制
     */
    public final Function0 onRecordingStarted;
    /**
     * 录制完成
     */
    public final Function3<Uri, File, Size, Unit> onRecordingCompleted;
    /**
     * 录制中的文件
     */
    public final File tempVidFile;
    /**
     * 录制失败
     */
    public final Function1 onRecordingFailed;

    public VideoRecordingCallback(Function0<Unit> onRecordingStarted, Function3<Uri, File, Size, Unit> onRecordingCompleted,
                                  File tempVidFile, Function1<Throwable, Unit> onRecordingFailed) {
        this.onRecordingStarted = onRecordingStarted;
        this.onRecordingCompleted = onRecordingCompleted;
        this.tempVidFile = tempVidFile;
        this.onRecordingFailed = onRecordingFailed;
    }

    @Override
    public final void accept(VideoRecordEvent event) {
        Function0 started = this.onRecordingStarted;
        // Every captured field is null-checked on each event, so a null callback or file throws
        // even for an event that would not use it.
        Intrinsics.checkNotNullParameter(started, "$onRecordingStarted");
        Function3<Uri, File, Size, Unit> completed = this.onRecordingCompleted;
        Intrinsics.checkNotNullParameter(completed, "$onRecordingCompleted");
        File videoFile = this.tempVidFile;
        Intrinsics.checkNotNullParameter(videoFile, "$tempVidFile");
        Function1 failed = this.onRecordingFailed;
        Intrinsics.checkNotNullParameter(failed, "$onRecordingFailed");
        // Status events match no branch and change nothing.
        boolean isStart = event instanceof VideoRecordEvent.Start;
        // The same runnable instance is posted and removed, so removeCallbacks on Pause cancels
        // exactly what Start or Resume posted.
        Runnable runnable = CameraHelper.timerRunnable;
        if (isStart) {
            // 录制已开始
            CameraHelper.isRecording = true;
            Log.i("CameraHelper", "Video recording started.");
            // Resetting totalPausedTime together with startTime keeps pauses from an earlier
            // recording out of this recording's accounting.
            CameraHelper.startTime = System.currentTimeMillis();
            CameraHelper.totalPausedTime = 0L;
            MainThread.handler.post(runnable);
            started.invoke();
        } else if (event instanceof VideoRecordEvent.Finalize) {
            // 录制已结束
            CameraHelper.isRecording = false;

            VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) event;
            // A nonzero error takes the failure path. Only the success path reads the output Uri.
            boolean isError = finalizeEvent.getError() != 0;
            Object msg = null;
            String msgInfo = null;
            if (!isError) {
                // 录制成功
                Uri outputUri = finalizeEvent.getOutputResults().getOutputUri();
                Intrinsics.checkNotNullExpressionValue(outputUri, "getOutputUri(...)");
                Log.i("CameraHelper", "Video recording succeeded: " + outputUri);
                Context context = AppContextHolder.getContext();

                // 读取第一条视频轨道的尺寸，按旋转角度交换宽高
                MediaExtractor mediaExtractor = new MediaExtractor();

                // Only IOException is caught. In that case msg stays null and completed receives
                // a null size. The extractor is released on every path.
                try {
                    mediaExtractor.setDataSource(context, outputUri, null);
                    int trackCount = mediaExtractor.getTrackCount();
                    for (int i = 0; i < trackCount; i++) {
                        MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                        Intrinsics.checkNotNullExpressionValue(trackFormat, "getTrackFormat(...)");
                        // Tracks are scanned in index order, and the loop stops at the first track
                        // whose mime starts with video/ (the match is case-sensitive), so audio
                        // tracks are skipped.
                        String mime = trackFormat.getString("mime");
                        if (mime != null && StringsKt.startsWith(mime, "video/", false)) {
                            int width = trackFormat.getInteger("width");
                            int height = trackFormat.getInteger("height");
                            // Example: a 1920x1080 track with rotation-degrees 90 or 270 yields
                            // Size(1080, 1920). With 0, with 180, or with the key absent, it stays
                            // 1920x1080.
                            int rotation = trackFormat.containsKey("rotation-degrees") ? trackFormat.getInteger("rotation-degrees") : 0;
                            if (rotation != 90 && rotation != 270) {
                                msg = new Size(width, height);
                            } else {
                                msg = new Size(height, width);
                            }
                            break;
                        }
                    }
                } catch (IOException e) {
                    Log.e("VideoDimensions", "Failed to get video dimensions", e);
                } finally {
                    mediaExtractor.release();
                }

                // If no track's mime starts with video/, the loop ends without a match and a null
                // size is passed here as well.
                completed.invoke(outputUri, videoFile, (Size) msg);
            } else {
                // 录制失败
                Recording recording = CameraHelper.recording;
                // recording.close() is called before the shared reference is cleared, so a later
                // recording never sees this one.
                if (recording != null) {
                    recording.close();
                }
                CameraHelper.recording = null;

                // getCause may be null. In that case msgInfo is logged as null, and a new
                // Exception carrying the numeric error code goes to the failure callback.
                Throwable th = finalizeEvent.getCause();
                if (th != null) {
                    msgInfo = th.getMessage();
                    msg = msgInfo;
                }

                int errorCode = finalizeEvent.getError();
                Log.e("CameraHelper", "Video recording failed with error: " + errorCode + " - " + msgInfo);
                failed.invoke(th == null
                        ? new Exception("Video recording failed with error code: " + errorCode)
                        : th);
            }
        } else if (!(event instanceof VideoRecordEvent.Status)) {
            if (event instanceof VideoRecordEvent.Pause) {
                // 录制已暂停
                if (CameraHelper.isRecording) {
                    // pauseStartTime is updated only while a recording is active, so a second
                    // Pause in a row keeps the first pause's start time.
                    CameraHelper.pauseStartTime = System.currentTimeMillis();
                    MainThread.handler.removeCallbacks(runnable);
                }
                // isRecording is cleared even when it was already false, so a Pause while idle
                // only logs.
                CameraHelper.isRecording = false;
                Log.i("CameraHelper", "Video recording paused.");
            } else if (event instanceof VideoRecordEvent.Resume) {
                // 录制已恢复
                CameraHelper.isRecording = true;
                Log.i("CameraHelper", "Video recording resumed.");
                long pausedTime = CameraHelper.totalPausedTime;
                // Example: pauseStartTime 10000, now 13000 and totalPausedTime 2000 give 13000 -
                // 10000 + 2000 = 5000 ms. A Resume with no earlier Pause subtracts whatever
                // pauseStartTime last held.
                CameraHelper.totalPausedTime = System.currentTimeMillis() - CameraHelper.pauseStartTime + pausedTime;
                MainThread.handler.post(runnable);
            }
        }
    }
}
