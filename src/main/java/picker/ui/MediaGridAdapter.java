/*
 * Shows the ExportSettings in medias as a grid, optionally preceded by a camera cell at position 0
 * when showCamera is set. View types are 1 for the camera, 2 for images, 3 for video and 4 for
 * audio, chosen from each item's MIME type. Each type gets its own layout and holder. With the
 * camera cell on, every adapter position is one greater than its index in medias, so lookups
 * subtract one before reading the list.
 */
package picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evradex.gsxj.R;
import config.PickerConfig;
import entity.ExportSettings;
import holder.AudioViewHolder;
import holder.CameraViewHolder;
import holder.ImageViewHolder;
import holder.MediaViewHolder;
import holder.VideoViewHolder;
import util.CoroutineUtils;

import java.util.ArrayList;

public final class MediaGridAdapter extends RecyclerView.Adapter {
    public final PickerConfig selectorConfig;
    /**
     * Used both as the camera cell's click target and as each media holder's itemListener.
     */
    public CameraCallback cameraCallback;
    public boolean showCamera;
    public ArrayList<ExportSettings> medias = new ArrayList<>();

    public interface CameraCallback {
    }

    public MediaGridAdapter(Context context, PickerConfig selectorConfig) {
        this.selectorConfig = selectorConfig;
    }


    @Override
    public final int getItemCount() {
        // With three medias and the camera on, the count is 4.
        return showCamera ? medias.size() + 1 : medias.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return 1;
        }
        // For example, with the camera on, position 3 reads medias index 2.
        int effectivePosition = showCamera ? position - 1 : position;
        String mimeType = ((ExportSettings) medias.get(effectivePosition)).mimeType;
        if (CoroutineUtils.isVideo(mimeType)) {
            return 3;
        }
        if (CoroutineUtils.isAudio(mimeType)) {
            return 4;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        // The camera cell carries no data, so it only gets a fresh CameraClickListener on each
        // bind.
        if (getItemViewType(position) == 1) {
            CameraClickListener listener = new CameraClickListener(this);
            viewHolder.itemView.setOnClickListener(listener);
        } else {
            if (showCamera) {
                position--;
            }
            // The holder receives the index into medias, not the adapter position.
            viewHolder.bindData(medias.get(position), position);
            viewHolder.itemListener = cameraCallback;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Any view type other than camera, video or audio falls back to the image layout and
        // holder.
        if (viewType != 1) {
            layoutId = viewType != 3 
                    ? (viewType != 4 ? R.layout.ps_item_grid_image : R.layout.ps_item_grid_audio)
                    : R.layout.ps_item_grid_video;
        } else {
            layoutId = R.layout.ps_item_grid_camera;
        }
        int flag = MediaViewHolder.VIEW_TYPE;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if (viewType != 1) {
            PickerConfig config = this.selectorConfig;
            if (viewType != 3) {
                return viewType != 4 ? new ImageViewHolder(view, config) : new AudioViewHolder(view, config);
            }
            return new VideoViewHolder(view, config);
        }
        return new CameraViewHolder(view);
    }
}
