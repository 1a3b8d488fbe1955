/*
 * List item delegate for watermark rows: each new holder is a
 * WatermarkListFragment.WatermarkViewHolder built from the given inflater and RecyclerView parent.
 */
package ui.watermark;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.evradex.feat.watermark.old.model.WatermarkListData;

import app.ui.list.ItemDelegate;

public final class WatermarkAdapter extends ItemDelegate<WatermarkListData, WatermarkListFragment.WatermarkViewHolder> {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, RecyclerView recyclerView) {
        return new WatermarkListFragment.WatermarkViewHolder(layoutInflater, recyclerView);
    }
}
