// Stand-in for CameraX's androidx.camera.core.UseCase: the common type of Preview, ImageCapture and
// VideoCapture. Here it also holds what the stand-in camera device gives a bound use case: the lens
// and the frame (a plain colour per lens, in the session's aspect ratio, portrait).
package androidx.camera.core;

import android.graphics.Color;
import android.util.Size;

public abstract class UseCase {
    private static final int BACK_FRAME_COLOR = Color.rgb(46, 94, 140);
    private static final int FRONT_FRAME_COLOR = Color.rgb(140, 84, 46);

    int targetAspectRatio = -1;
    private int lensFacing = -1;
    private Size resolution;

    /**
     * Device hook, called by the stand-in ProcessCameraProvider: binds these use cases to the lens.
     * The session's ratio is the first target ratio a use case asks for, else 4:3 (CameraX's
     * default); 4:3 gives 1200x1600 frames, 16:9 gives 1080x1920.
     */
    public static void bindSession(int lensFacing, UseCase... useCases) {
        int ratio = AspectRatio.RATIO_4_3;
        for (UseCase useCase : useCases) {
            if (useCase.targetAspectRatio != -1) {
                ratio = useCase.targetAspectRatio;
                break;
            }
        }
        Size size = ratio == AspectRatio.RATIO_16_9 ? new Size(1080, 1920) : new Size(1200, 1600);
        for (UseCase useCase : useCases) {
            useCase.lensFacing = lensFacing;
            useCase.resolution = size;
            useCase.onBound();
        }
    }

    /** Device hook, called by the stand-in ProcessCameraProvider. */
    public void unbind() {
        lensFacing = -1;
        resolution = null;
    }

    protected void onBound() {
    }

    protected boolean isBound() {
        return resolution != null;
    }

    protected Size getFrameSize() {
        return resolution;
    }

    protected int getFrameColor() {
        return lensFacing == CameraSelector.LENS_FACING_FRONT ? FRONT_FRAME_COLOR : BACK_FRAME_COLOR;
    }
}
