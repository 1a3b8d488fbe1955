/*
 * Handles a tap on an album folder row by switching the picker fragment to that folder. It updates
 * camera visibility, the title, the grid contents and config.currentFolder, then closes the folder
 * popup. In page mode, the folder being left first saves its loaded list, page number and
 * load-more flag, so coming back can restore them without reloading. A folder with no saved media,
 * or with more pages pending, is reloaded from page 1 through the media loader. Without page mode,
 * the folder's full media list is shown directly.
 */
package picker.ui;

import android.view.View;

import app.callback.FolderCallback;
import app.preview.AlbumLoadCallback;
import app.preview.FolderFragmentHost;
import app.preview.PickerFragment;
import config.PickerConfig;
import entity.MediaFolder;

public final class FolderItemClickListener implements View.OnClickListener {
    public final AlbumFolderAdapter adapter;
    public final MediaFolder folder;

    /**
     * position is accepted but not stored; the click acts only on the captured folder.
     */
    public FolderItemClickListener(AlbumFolderAdapter adapter, int position, MediaFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public final void onClick(View view) {
        FolderCallback callback = adapter.folderCallback;
        if (callback == null) {
            return;
        }
        // The callback is cast to FolderFragmentHost, so any other FolderCallback implementation
        // fails here with ClassCastException.
        FolderFragmentHost host = (FolderFragmentHost) callback;
        Object lock = PickerFragment.LOCK;
        PickerFragment fragment = host.fragment;
        // The camera entry is only shown in the "all media" folder
        boolean showCamera = fragment.config.isDisplayCamera && folder.bucketId == -1L;
        fragment.showCamera = showCamera;
        fragment.mediaAdapter.showCamera = showCamera;
        fragment.titleBar.setTitle(folder.getFolderName());
        PickerConfig config = fragment.config;
        MediaFolder currentFolder = config.currentFolder;
        // currentFolder is used without a null check, so some folder must already be current
        // before any row is tapped.
        long currentBucketId = currentFolder.bucketId;
        if (config.isPageStrategy) {
            if (folder.bucketId != currentBucketId) {
                // Remember the state of the folder being left
                currentFolder.mediaList = fragment.mediaAdapter.medias;
                currentFolder.currentPage = fragment.page;
                currentFolder.hasMore = fragment.recyclerView.enabledLoadMore;
                // The folder is reloaded when nothing was cached (size 0) or the cached list was
                // partial (hasMore). For example, a folder left after page 2 with more pages
                // pending starts over at page 1.
                if (folder.getMediaList().size() <= 0 || folder.hasMore) {
                    fragment.page = 1;
                    fragment.mediaLoader.loadPage(folder.bucketId, fragment.page, fragment.config.pageSize, new AlbumLoadCallback(host));
                } else {
                    fragment.setAdapterData(folder.getMediaList());
                    fragment.page = folder.currentPage;
                    fragment.recyclerView.setEnabledLoadMore(folder.hasMore);
                    fragment.recyclerView.smoothScrollToPosition(0);
                }
            }
        } else if (folder.bucketId != currentBucketId) {
            fragment.setAdapterData(folder.getMediaList());
            fragment.recyclerView.smoothScrollToPosition(0);
        }
        // This is set only after the comparisons above, which need the previous folder's bucketId.
        // Tapping the folder that is already current skips the data swap but still resets the
        // camera, the title and the popup.
        fragment.config.currentFolder = folder;
        fragment.folderPopup.dismiss();
    }
}
