/*
 * List delegate that creates a WatermarkBackgroundEditorDialog.ColorViewHolder for WatermarkColor
 * items, giving it the inflater and the RecyclerView as its parent.
 */
package app.ui.dialog2;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ItemDelegate;

import com.evradex.feat.watermark.old.model.WatermarkColor;

import kotlin.jvm.internal.Intrinsics;

public final class WatermarkColorAdapter extends ItemDelegate<WatermarkColor, WatermarkBackgroundEditorDialog.ColorViewHolder> {

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, RecyclerView recyclerView) {
        // A null parent is rejected here, before the holder is built.
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        return new WatermarkBackgroundEditorDialog.ColorViewHolder(inflater, recyclerView);
    }

}
