// Stand-in for CameraX's androidx.camera.core.Preview: once bound, it hands the stand-in camera's
// frame (size and colour) to its surface provider, a PreviewView.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    Preview(int targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (surfaceProvider != null && isBound()) {
            surfaceProvider.onSurfaceRequested(getFrameSize(), getFrameColor());
        }
    }

    @Override
    protected void onBound() {
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(getFrameSize(), getFrameColor());
        }
    }

    /** Takes the camera's frames; the stand-in camera's frame is one plain colour. */
    public interface SurfaceProvider {
        void onSurfaceRequested(Size resolution, int frameColor);
    }

    public static final class Builder {
        private int targetAspectRatio = -1;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Preview build() {
            return new Preview(targetAspectRatio);
        }
    }
}
