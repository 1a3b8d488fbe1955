/*
 * Bottom-bar click handling for the main screen, with one listener instance per button chosen by
 * the action code given at construction. The camera state it reads and changes lives in static
 * fields of CameraHelper (lensFacing, previewView, isRecording, recording), so every instance acts
 * on the same shared camera session.
 */
package app.main.coroutine;

import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.evradex.gsxj.R;
import com.evradex.watermark.ui.main.BottomActionHolder;
import com.evradex.watermark.ui.main.MainActivity;

import app.camera.CameraHelper;
import androidx.camera.video.Recording;

import java.lang.ref.Reference;

/**
 * Handles three bottom buttons by action: 0 opens the picture selector, 1 flips lensFacing and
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
                // The picker result goes to WemarkPickerCallback, which opens the editor for the
                // first picked item.
                holder.openPictureSelector(new WemarkPickerCallback(holder));
                return;
            case 1:
                MainActivity context = holder.getActivity();
                // Any non-zero value becomes 0 and 0 becomes 1, so a value outside 0 and 1 also
                // lands on 0.
                CameraHelper.lensFacing = CameraHelper.lensFacing != 0 ? 0 : 1;
                // If the reference is unset or its view has been cleared, the facing is still
                // flipped but the camera is not restarted here.
                Reference<PreviewView> reference = CameraHelper.previewView;
                if (reference != null) {
                    PreviewView previewView = reference.get();
                    if (previewView != null) {
                        CameraHelper.startCamera(context, previewView);
                        return;
                    }
                    return;
                }
                return;
            default:
                // isRecording is only read here and this branch leaves it unchanged. The icon is
                // set before the recording is touched, so it changes even when no recording
                // exists.
                boolean isRecording = CameraHelper.isRecording;
                ImageView recordButton = holder.binding.recordButton;
                // Pause while recording, resume while paused.
                if (isRecording) {
                    recordButton.setImageResource(R.drawable.ic_record_resume);
                    Recording recording = CameraHelper.recording;
                    if (recording != null) {
                        recording.pause();
                    }
                } else {
                    recordButton.setImageResource(R.drawable.ic_record_pause);
                    Recording recording = CameraHelper.recording;
                    if (recording != null) {
                        recording.resume();
                    }
                }
                return;
        }
    }
}
