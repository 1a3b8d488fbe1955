/*
 * A hand-written view binding for the sheet. bind looks each child up by id once and keeps it in a
 * final public field, and getRoot hands the LinearLayout back to whoever inflated it.
 */
package com.evradex.feat.watermark.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evradex.gsxj.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The watermark list sheet's views (R.layout.sheet_watermark_list).
 */
public final class WatermarkListBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final ImageView ivRemove;
    public final ProgressBar progress;
    public final RecyclerView rvWatermark;
    public final TabLayout tabLayout;

    public WatermarkListBinding(LinearLayout root, ImageView ivClose, ImageView ivRemove, ProgressBar progress,
                                RecyclerView rvWatermark, TabLayout tabLayout) {
        this.root = root;
        this.ivClose = ivClose;
        this.ivRemove = ivRemove;
        this.progress = progress;
        this.rvWatermark = rvWatermark;
        this.tabLayout = tabLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static WatermarkListBinding bind(View view) {
        // The view must be the sheet's root LinearLayout, or the cast throws ClassCastException.
        // An id missing from the layout leaves its field null rather than failing here.
        return new WatermarkListBinding((LinearLayout) view, view.findViewById(R.id.iv_close),
                view.findViewById(R.id.iv_remove), view.findViewById(R.id.progress),
                view.findViewById(R.id.rv_watermark), view.findViewById(R.id.tab_layout));
    }
}
