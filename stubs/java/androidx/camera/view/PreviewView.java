// Stand-in for CameraX's androidx.camera.view.PreviewView: a plain view that shows the stand-in
// camera's frame (a plain colour) once a bound Preview hands it over through getSurfaceProvider().
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public final class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider =
            (resolution, frameColor) -> post(() -> setBackgroundColor(frameColor));

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
