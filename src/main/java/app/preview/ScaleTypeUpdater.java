package app.preview;

import android.widget.ImageView;

import app.holder.PreviewViewHolder;
import app.model.ExportSettings;
import picker.ui.PreviewAdapter;

/**
 * Sets the image scale type of the preview holder at the activity's current position, based on
 * that item's stored offsets.
 */
public final class ScaleTypeUpdater implements Runnable {
    public final PreviewActivity preview;

    public ScaleTypeUpdater(PreviewActivity preview) {
        this.preview = preview;
    }

    @Override
    public final void run() {
        PreviewAdapter adapter = this.preview.previewAdapter;
        int position = this.preview.currentPosition;
        PreviewViewHolder holder = adapter.getHolder(position);
        // If no holder exists for the position yet, nothing changes.
        if (holder != null) {
            ExportSettings mediaSettings = adapter.getMedia(position);
            // Any non-zero offset selects CENTER_CROP, e.g. offsetX 0 and offsetY 12 crop; both
            // zero fits the whole image.
            ImageView.ScaleType scaleType = mediaSettings.offsetX == 0 && mediaSettings.offsetY == 0
                    ? ImageView.ScaleType.FIT_CENTER
                    : ImageView.ScaleType.CENTER_CROP;
            holder.imageView.setScaleType(scaleType);
        }
    }
}
