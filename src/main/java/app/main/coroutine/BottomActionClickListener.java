package app.main.coroutine;

import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.evradex.gsxj.R;
import com.evradex.watermark.ui.main.BottomActionHolder;
import com.evradex.watermark.ui.main.MainActivity;

import callbacks.CallbackTask;
import app.camera.CameraHelper;
import picker.PickerOptions;
import kotlin.jvm.internal.Intrinsics;
import task.Logger;
import app.tasks.DispatchTask;
import videorecord.VideoRecorder;
import videorecord.VideoRecording;

import java.lang.ref.Reference;

/**
 * Handles three bottom buttons by action: 0 opens the picture selector, 1 flips errorCode and
 * restarts the camera, and any other value pauses or resumes recording.
 */
public final class BottomActionClickListener implements View.OnClickListener {
    public final BottomActionHolder holder;
    public final int action;

    public BottomActionClickListener(BottomActionHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                BottomActionHolder bottomActionHolder = this.holder;
                Intrinsics.checkNotNullParameter(bottomActionHolder, "this$0");
                BottomActionHolder.openPictureSelector$default(bottomActionHolder, new PickerOptions(), null, 2);
                return;
            case 1:
                BottomActionHolder this$0 = this.holder;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                CameraHelper cameraHelper = CameraHelper.INSTANCE;
                MainActivity context = this$0.getActivity();
                cameraHelper.getClass();
                // Flips between 1 and 0; any non-zero value becomes 0.
                CameraHelper.errorCode = CameraHelper.errorCode != 0 ? 0 : 1;
                Reference<PreviewView> reference = CameraHelper.previewView;
                // The camera restarts only while a preview view is registered and not yet
                // collected; otherwise only the flag changes.
                if (reference != null) {
                    PreviewView p = (PreviewView) reference.get();
                    if (p != null) {
                        CameraHelper.startCamera(context, p);
                        return;
                    }
                    return;
                }
                return;
            default:
                BottomActionHolder this$02 = this.holder;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                CameraHelper.INSTANCE.getClass();
                // The choice follows CameraHelper.isRecording, not the recorder's own state.
                boolean isRecording = CameraHelper.isRecording;
                ImageView recordButton = this$02.binding.recordButton;
                // The branches follow the recorder's state ordinals: pause while recording, resume while paused.
                if (isRecording) {
                    // The icon is set before the recording is checked, so it changes even when no
                    // recording exists or the calls below throw.
                    recordButton.setImageResource(R.drawable.ic_record_resume);
                    VideoRecording recording = CameraHelper.recordingLiveData;
                    if (recording != null) {
                        // A stopped recording throws here, on the click thread.
                        if (recording.closed.get()) {
                            throw new IllegalStateException("The recording has been stopped.");
                        }
                        VideoRecorder recorder = recording.recorder;
                        // State checks and transitions happen under the recorder lock, so they see
                        // one consistent pending and active record.
                        synchronized (recorder.lock) {
                            pauseBlock:
                            {
                                // A recording that is neither pending nor active is only logged.
                                if (VideoRecorder.isSameRecording(recording, recorder.pendingRecord)
                                        || VideoRecorder.isSameRecording(recording, recorder.activeRecord)) {
                                    int ordinal = recorder.state.ordinal();
                                    // Ordinal 1 becomes PENDING_PAUSED, and 4 becomes PAUSED with
                                    // a dispatch on the executor; 0 and 3 throw; any other ordinal
                                    // is left unchanged.
                                    if (ordinal != 0) {
                                        if (ordinal == 1) {
                                            recorder.setState(VideoRecorder.State.PENDING_PAUSED);
                                            break pauseBlock;
                                        }
                                        if (ordinal != 3) {
                                            if (ordinal != 4) {
                                                break pauseBlock;
                                            }
                                            recorder.setState(VideoRecorder.State.PAUSED);
                                            VideoRecorder.RecordingRecord record = recorder.activeRecord;
                                            // The active record is captured now and handed to the
                                            // task.
                                            recorder.executor.execute(new DispatchTask(recorder, 24, record));
                                            break pauseBlock;
                                        }
                                    }
                                    throw new IllegalStateException("Called pause() from invalid state: " + recorder.state);
                                }
                                Logger.warn("Recorder", "pause() called on a recording that is no longer active: " + recording.recordingId);
                            }
                        }
                    }
                } else {
                    // Set before the recorder is touched, as in the pause branch.
                    recordButton.setImageResource(R.drawable.ic_record_pause);
                    VideoRecording recording = CameraHelper.recordingLiveData;
                    if (recording != null) {
                        if (recording.closed.get()) {
                            throw new IllegalStateException("The recording has been stopped.");
                        }
                        VideoRecorder recorder = recording.recorder;
                        synchronized (recorder.lock) {
                            resumeBlock:
                            {
                                if (VideoRecorder.isSameRecording(recording, recorder.pendingRecord)
                                        || VideoRecorder.isSameRecording(recording, recorder.activeRecord)) {
                                    int ordinal = recorder.state.ordinal();
                                    // Ordinal 5 becomes RECORDING with a callback on the executor,
                                    // and 2 becomes PENDING_RECORDING; 0 and 3 throw; any other
                                    // ordinal is left unchanged.
                                    if (ordinal != 0) {
                                        if (ordinal == 5) {
                                            recorder.setState(VideoRecorder.State.RECORDING);
                                            VideoRecorder.RecordingRecord record = recorder.activeRecord;
                                            recorder.executor.execute(new CallbackTask(recorder, 26, record));
                                            break resumeBlock;
                                        }
                                        if (ordinal == 2) {
                                            recorder.setState(VideoRecorder.State.PENDING_RECORDING);
                                            break resumeBlock;
                                        }
                                        if (ordinal != 3) {
                                            break resumeBlock;
                                        }
                                    }
                                    throw new IllegalStateException("Called resume() from invalid state: " + recorder.state);
                                }
                                Logger.warn("Recorder", "resume() called on a recording that is no longer active: " + recording.recordingId);
                            }
                        }
                    }
                }
                return;
        }
    }
}
