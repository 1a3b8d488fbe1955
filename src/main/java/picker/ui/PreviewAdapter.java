/*
 * Backs full-screen preview pages, one page per entry of previewMedias. Types are chosen by MIME
 * type (1 image, 2 video, 3 audio), and each has its own layout and holder. Every bound holder is
 * recorded by position in holders, so callers can fetch a page's holder with getHolder or release
 * all recorded holders with releaseAllHolders. Attach and detach events are forwarded to the
 * holders' onViewAttached and onViewDetached.
 */
package picker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evradex.gsxj.R;
import config.PickerConfig;
import entity.ExportSettings;
import holder.PreviewAudioViewHolder;
import holder.PreviewImageViewHolder;
import holder.PreviewVideoViewHolder;
import holder.PreviewViewHolder;
import util.CoroutineUtils;

import java.util.LinkedHashMap;
import java.util.List;

public final class PreviewAdapter extends RecyclerView.Adapter {
    public List<ExportSettings> previewMedias;
    public PreviewViewHolder.PreviewEventListener previewCallback;
    /**
     * Keyed by adapter position. A later bind at the same position replaces the entry, but a
     * recycled holder also stays recorded under the positions it held before.
     */
    public final LinkedHashMap<Integer, PreviewViewHolder> holders = new LinkedHashMap<>();

    public PreviewAdapter(PickerConfig selectorConfig) {
    }

    @Override
    public final int getItemCount() {
        List<ExportSettings> previewMedias = this.previewMedias;
        // A null list counts as zero pages.
        return previewMedias != null ? previewMedias.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // previewMedias is read without a null check here; RecyclerView only asks for positions
        // below getItemCount, which is zero when the list is null.
        if (CoroutineUtils.isVideo(previewMedias.get(position).mimeType)) {
            return 2;
        }
        return CoroutineUtils.isAudio(previewMedias.get(position).mimeType) ? 3 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
        // The listener is reassigned on every bind, so recycled holders follow the current
        // previewCallback.
        viewHolder.eventListener = previewCallback;
        ExportSettings media = getMedia(position);
        holders.put(position, viewHolder);
        viewHolder.bindData(media, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getContext();
        int layoutId = viewType == 2 ? R.layout.ps_preview_video : 
                      (viewType == 3 ? R.layout.ps_preview_audio : R.layout.ps_preview_image);
        int flag = PreviewViewHolder.VIEW_TYPE;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return viewType == 2 ? new PreviewVideoViewHolder(view) :
                (viewType == 3 ? new PreviewAudioViewHolder(view) : new PreviewImageViewHolder(view));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((PreviewViewHolder) holder).onViewAttached();
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((PreviewViewHolder) holder).onViewDetached();
    }

    public final void releaseAllHolders() {
        LinkedHashMap<Integer, PreviewViewHolder> map = this.holders;
        for (Integer key : map.keySet()) {
            PreviewViewHolder holder = map.get(key);
            if (holder != null) {
                holder.release();
            }
        }
    }

    public final PreviewViewHolder getHolder(int index) {
        return this.holders.get(index);
    }

    public final ExportSettings getMedia(int index) {
        // An index at or past the end returns null, but a negative index still throws from
        // List.get.
        if (index >= this.previewMedias.size()) {
            return null;
        }
        return this.previewMedias.get(index);
    }
}
