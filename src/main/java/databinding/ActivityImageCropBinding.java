/*
 * Inflates the crop screen layout without a parent and keeps its views as public final fields.
 * Each view is found once by id under the FrameLayout root, so the activity doesn't search the
 * tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.evradex.feat.watermark.page.CropOverlayView;
import com.evradex.gsxj.R;

/**
 * The crop screen's views (R.layout.activity_image_crop), looked up by ImageCropActivity.
 */
public final class ActivityImageCropBinding implements ViewBinding {
    public final FrameLayout root;
    public final View btnCancel;
    public final View btnConfirm;
    public final View btnReset;
    public final ImageView cropImageView;
    public final View cropLoading;
    /**
     * CropOverlayView and ImageView fields are cast on assignment, so a view of another type under
     * that id throws ClassCastException while binding.
     */
    public final CropOverlayView cropOverlay;
    /**
     * Any ViewGroup subclass in the layout fits this field.
     */
    public final ViewGroup imageContainer;

    private ActivityImageCropBinding(FrameLayout root) {
        this.root = root;
        this.btnCancel = root.findViewById(R.id.btn_cancel);
        this.btnConfirm = root.findViewById(R.id.btn_confirm);
        this.btnReset = root.findViewById(R.id.btn_reset);
        this.cropImageView = root.findViewById(R.id.crop_image_view);
        this.cropLoading = root.findViewById(R.id.crop_loading);
        this.cropOverlay = root.findViewById(R.id.crop_overlay);
        this.imageContainer = root.findViewById(R.id.image_container);
    }

    public static ActivityImageCropBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a FrameLayout for this cast. Its layout_ attributes are
        // dropped because no parent is given.
        return new ActivityImageCropBinding(
                (FrameLayout) inflater.inflate(R.layout.activity_image_crop, null, false));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
