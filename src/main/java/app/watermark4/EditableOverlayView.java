/*
 * Wraps one ImageView in the controller so a sticker bitmap can be moved and scaled like a
 * watermark. The editing state is simply the view's selected state, and setImageDrawRegion hands
 * the picture's region to the controller's clip bounds.
 */
package app.watermark4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A sticker on the edited photo: its bitmap in a controller that moves, scales and rotates it
 * inside the picture's region.
 */
public class EditableOverlayView extends WatermarkControllerView {
    private final ImageView imageView;

    public EditableOverlayView(Context context, AttributeSet attrs) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A new sticker starts in editing mode.
        setSelected(true);
        // Takes its own touches, as a watermark does through its click listener.
        setClickable(true);
    }

    public final void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public final void setImageDrawRegion(Rect region) {
        setImageClipBounds(region);
    }

    /** While editing, the frame and handles are shown. */
    public final boolean isEditing() {
        return isSelected();
    }

    public final void setEditing(boolean editing) {
        setSelected(editing);
    }
}
