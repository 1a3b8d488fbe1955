/*
 * Inflates the brand editor layout and keeps its views as public final fields, so the activity
 * reaches them directly. inflate builds the tree without a parent. The private constructor then
 * finds each child once by id under the LinearLayout root. An id missing from the layout leaves
 * its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import arch.potato.widget.TagFlexbox;

import com.evradex.feat.watermark.page.brand.editor.BrandWatermarkView;
import com.evradex.gsxj.R;
import com.google.android.material.slider.Slider;

/**
 * The brand editor's views (R.layout.activity_brand_editor), looked up by BrandEditorActivity.
 */
public final class ActivityBrandEditorBinding implements ViewBinding {
    public final LinearLayout root;
    public final Slider alphaSlider;
    /**
     * These buttons and panels are typed View, so only View methods such as setOnClickListener and
     * setVisibility are reachable without a cast.
     */
    public final View btnBottom;
    public final View btnCancel;
    public final View btnChangeBrandImage;
    public final View btnDone;
    public final View btnLeft;
    public final View btnReset;
    public final View btnRight;
    public final View btnSave;
    public final View btnTop;
    /**
     * findViewById's result is cast to the field's type on assignment, so the view with this id
     * must be a ConstraintLayout or binding throws ClassCastException.
     */
    public final ConstraintLayout container;
    public final TagFlexbox flexbox;
    public final ImageView ivLogo;
    public final View positionPanel;
    public final View scaleGroup;
    public final Slider scaleSlider;
    /**
     * Slider, TagFlexbox, ImageView and BrandWatermarkView fields are cast the same way, so the
     * layout's view types must match these field types.
     */
    public final BrandWatermarkView watermarkView;

    /**
     * Each lookup searches the whole tree under root, root included, and runs once per inflate.
     */
    private ActivityBrandEditorBinding(LinearLayout root) {
        this.root = root;
        this.alphaSlider = root.findViewById(R.id.alpha_slider);
        this.btnBottom = root.findViewById(R.id.btn_bottom);
        this.btnCancel = root.findViewById(R.id.btn_cancel);
        this.btnChangeBrandImage = root.findViewById(R.id.btn_change_brand_image);
        this.btnDone = root.findViewById(R.id.btn_done);
        this.btnLeft = root.findViewById(R.id.btn_left);
        this.btnReset = root.findViewById(R.id.btn_reset);
        this.btnRight = root.findViewById(R.id.btn_right);
        this.btnSave = root.findViewById(R.id.btn_save);
        this.btnTop = root.findViewById(R.id.btn_top);
        this.container = root.findViewById(R.id.container);
        this.flexbox = root.findViewById(R.id.flexbox);
        this.ivLogo = root.findViewById(R.id.iv_logo);
        this.positionPanel = root.findViewById(R.id.position_panel);
        this.scaleGroup = root.findViewById(R.id.scale_group);
        this.scaleSlider = root.findViewById(R.id.scale_slider);
        this.watermarkView = root.findViewById(R.id.watermark_view);
    }

    public static ActivityBrandEditorBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes have nothing to resolve against and are
        // dropped. The cast needs the layout's root to be a LinearLayout.
        return new ActivityBrandEditorBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_brand_editor, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
