/*
 * Creates a WatermarkViewHolder for each new watermark row, passing the inflater and parent
 * through. A null parent fails the null check before the holder is built.
 */
package app.watermark3;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.evradex.feat.watermark.model.WatermarkListData;

import app.ui.list.ItemDelegate;
import kotlin.jvm.internal.Intrinsics;

public final class WatermarkAdapterDelegate extends ItemDelegate<WatermarkListData, WatermarkViewHolder> {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, RecyclerView parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new WatermarkViewHolder(inflater, parent);
    }
}
