/*
 * List delegate for Sticker items that creates each StickerListFragment.StickerViewHolder from the
 * supplied inflater and parent RecyclerView.
 */
package app.watermark.ui;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.evradex.feat.watermark.old.model.Sticker;

import app.ui.list.ItemDelegate;

public final class StickerAdapter extends ItemDelegate<Sticker, StickerListFragment.StickerViewHolder> {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, RecyclerView recyclerView) {
        return new StickerListFragment.StickerViewHolder(layoutInflater, recyclerView);
    }
}
