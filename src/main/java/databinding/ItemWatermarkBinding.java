/*
 * Holds the views of one watermark list row. The public constructor only stores the views it is
 * given, so whoever builds it must look them up and pass them in, and nothing is checked for null.
 */
package databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * One row of the watermark list (R.layout.item_watermark), looked up by WatermarkViewHolder.
 */
public final class ItemWatermarkBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton btnEdit;
    public final ImageView ivWatermark;
    public final ProgressBar loadingProgress;
    public final TextView tvWatermarkName;

    /**
     * Arguments follow the order of the fields, and only references are kept; the views stay part
     * of the row's own view tree.
     */
    public ItemWatermarkBinding(ConstraintLayout root, MaterialButton btnEdit, ImageView ivWatermark,
                                ProgressBar loadingProgress, TextView tvWatermarkName) {
        this.root = root;
        this.btnEdit = btnEdit;
        this.ivWatermark = ivWatermark;
        this.loadingProgress = loadingProgress;
        this.tvWatermarkName = tvWatermarkName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
