/*
 * Handles a tap on the camera cell of the media grid by opening the camera through the fragment
 * behind the adapter's cameraCallback. A tap does nothing when no callback is set or when it
 * follows the previous click too quickly.
 */
package picker.ui;

import android.view.View;

import app.preview.PreviewFragment;
import helper.CloseHelper;

public final class CameraClickListener implements View.OnClickListener {
    public final MediaGridAdapter mediaAdapter;

    public CameraClickListener(MediaGridAdapter adapter) {
        this.mediaAdapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        MediaGridAdapter.CameraCallback callback = mediaAdapter.cameraCallback;
        if (callback != null) {
            PreviewFragment preview = (PreviewFragment) callback;
            if (!CloseHelper.isFastDoubleClick()) {
                preview.fragment.openCamera();
            }
        }
    }
}
