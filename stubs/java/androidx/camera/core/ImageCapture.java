// Stand-in for CameraX's androidx.camera.core.ImageCapture: the stand-in camera takes a picture by
// writing a real JPEG of its plain frame (the bound lens's colour, the session's ratio) to the
// requested file. A flash that fires (FLASH_MODE_ON) lightens the frame; in AUTO the stand-in scene
// is bright enough, so it does not fire.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    private static final int ERROR_FILE_IO = 1;
    private static final int ERROR_CAMERA_CLOSED = 3;
    private static final ExecutorService SENSOR = Executors.newSingleThreadExecutor();

    private int flashMode;

    ImageCapture(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor,
                            OnImageSavedCallback callback) {
        if (!isBound()) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)));
            return;
        }
        Size size = getFrameSize();
        int color = getFrameColor();
        if (flashMode == FLASH_MODE_ON) {
            color = Color.rgb((Color.red(color) + 255) / 2, (Color.green(color) + 255) / 2,
                    (Color.blue(color) + 255) / 2);
        }
        int frameColor = color;
        File file = outputFileOptions.file;
        SENSOR.execute(() -> {
            Bitmap frame = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(frameColor);
            try (OutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                executor.execute(() -> callback.onImageSaved(new OutputFileResults()));
            } catch (IOException e) {
                executor.execute(() -> callback.onError(
                        new ImageCaptureException(ERROR_FILE_IO, "Failed to write " + file, e)));
            } finally {
                frame.recycle();
            }
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    /**
     * This stub can only be built from a File. CameraX also builds these options for an
     * OutputStream or a MediaStore entry.
     */
    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    /**
     * This stub carries nothing. CameraX's results also give the saved file's Uri through
     * getSavedUri.
     */
    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    public static final class Builder {
        private int flashMode = FLASH_MODE_OFF;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode);
        }
    }
}
