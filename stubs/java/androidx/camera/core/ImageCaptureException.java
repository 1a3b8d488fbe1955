// Stand-in for CameraX's androidx.camera.core.ImageCaptureException: why a capture failed.
package androidx.camera.core;

/**
 * This stub appends the error code to the message and keeps no copy of it. CameraX keeps the
 * message as given and returns the code from getImageCaptureError.
 */
public class ImageCaptureException extends Exception {
    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message + " (error " + imageCaptureError + ")", cause);
    }
}
