/*
 * List delegate that creates a WatermarkFontSheet.FontViewHolder for WatermarkFont items, giving
 * it the inflater and the RecyclerView as its parent.
 */
package app.ui.dialog2;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ItemDelegate;

import arch.potato.widget.util.WatermarkFont;

import kotlin.jvm.internal.Intrinsics;

public final class FontAdapterFactory extends ItemDelegate<WatermarkFont, WatermarkFontSheet.FontViewHolder> {

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, RecyclerView recyclerView) {
        // A null parent is rejected here, before the holder is built.
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        return new WatermarkFontSheet.FontViewHolder(inflater, recyclerView);
    }

}
