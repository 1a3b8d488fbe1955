/*
 * Binds a list of MediaFolder entries to album folder rows, each showing a cover image, a label
 * with the folder name and count, and a selection tag. The row whose bucketId matches
 * selectorConfig.currentFolder is marked selected, and cover loading goes to the config's
 * ImageLoader. Each bound row gets a FolderItemClickListener that reaches back to folderCallback.
 * So items must be set before RecyclerView asks for the count, and folderCallback before a row is
 * tapped.
 */
package picker.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.FolderCallback;
import config.PickerConfig;
import engine.ImageLoader;
import entity.MediaFolder;
import util.CoroutineUtils;

import com.evradex.gsxj.R;

import java.util.ArrayList;

public final class AlbumFolderAdapter extends RecyclerView.Adapter {
    /**
     * Raw list of MediaFolder; getItemCount and onBindViewHolder read it without a null check, and
     * getItemsOrEmpty is the guarded accessor.
     */
    public ArrayList items;
    public FolderCallback folderCallback;
    public final PickerConfig selectorConfig;

    public AlbumFolderAdapter(PickerConfig selectorConfig) {
        this.selectorConfig = selectorConfig;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        MediaFolder folder = (MediaFolder) items.get(position);
        String folderName = folder.getFolderName();
        int imageNum = folder.imageNum;
        String imagePath = folder.firstImagePath;
        // The tag switches between VISIBLE and INVISIBLE, so it keeps its layout space either way.
        int tagVisibility = folder.isSelectTag ? View.VISIBLE : View.INVISIBLE;
        viewHolder.selectTag.setVisibility(tagVisibility);
        PickerConfig config = selectorConfig;
        MediaFolder selectedFolder = config.currentFolder;
        // Selection compares bucketId rather than object identity, so a rebuilt folder with the
        // same bucket still shows as selected; with no current folder no row is selected.
        boolean isSelected = selectedFolder != null && folder.bucketId == selectedFolder.bucketId;
        View itemView = viewHolder.itemView;
        itemView.setSelected(isSelected);
        // Audio folders get a fixed placeholder instead of a loaded cover; with no ImageLoader
        // configured, the image view is left as it is.
        if (CoroutineUtils.isAudio(folder.firstMimeType)) {
            viewHolder.firstImage.setImageResource(R.drawable.ps_audio_placeholder);
        } else {
            ImageLoader imageLoader = config.imageLoader;
            if (imageLoader != null) {
                imageLoader.loadImage(itemView.getContext(), imagePath, viewHolder.firstImage);
            }
        }
        String label = itemView.getContext().getString(R.string.ps_camera_roll_num, folderName, imageNum);
        viewHolder.folderName.setText(label);
        // A new listener is made on each bind and captures this folder, so a recycled view always
        // clicks through to the folder it currently shows.
        itemView.setOnClickListener(new FolderItemClickListener(this, position, folder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ps_album_folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * When items was never set this returns a new empty list, and adding to that list does not set
     * items.
     */
    public final ArrayList getItemsOrEmpty() {
        ArrayList list = this.items;
        return list == null ? new ArrayList() : list;
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public final ImageView firstImage;
        public final TextView folderName;
        public final TextView selectTag;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.firstImage = (ImageView) itemView.findViewById(R.id.first_image);
            this.folderName = (TextView) itemView.findViewById(R.id.tv_folder_name);
            this.selectTag = (TextView) itemView.findViewById(R.id.tv_select_tag);
        }
    }
}
