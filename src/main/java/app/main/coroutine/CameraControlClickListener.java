/*
 * Click handling for three camera controls, picked by the action code. 0 opens the watermark list
 * sheet, 1 stops the current video recording, and any other value opens the watermark edit panel.
 */
package app.main.coroutine;

import android.util.Log;
import android.view.View;

import app.camera.CameraHelper;
import androidx.camera.video.Recording;
import watermark.edit.WatermarkEditPanel;
import app.watermark3.WatermarkListSheet;

public final class CameraControlClickListener implements View.OnClickListener {
    public final int action;

    public CameraControlClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0:
                new WatermarkListSheet().showDialog();
                return;
            case 1:
                Recording recording = CameraHelper.recording;
                if (recording != null) {
                    recording.stop();
                }
                // The shared recording is cleared even when it was already null, so later pause or
                // resume clicks find no recording to act on.
                CameraHelper.recording = null;
                Log.i("CameraHelper", "Video recording stopped.");
                return;
        }
        new WatermarkEditPanel().showDialog();
    }
}
