package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import arch.potato.widget.FixedSlider;

import com.evradex.gsxj.R;

public final class SliderLayoutBinding implements ViewBinding {

    public final int type;
    public final ViewGroup root;

    /**
     * Background image of the layout.
     */
    public final ImageView image;

    /**
     * The primary slider.
     */
    public final FixedSlider slider;

    /**
     * A second slider or a list, depending on the layout.
     */
    public final View secondSlider;

    /**
     * A third slider or a text view, depending on the layout.
     */
    public final View thirdSlider;

    /**
     * The sheet's title.
     */
    public final TextView title;

    /**
     * Type 1 is the FrameLayout form, where the second and third views are sliders.
     */
    public SliderLayoutBinding(FrameLayout root, ImageView close, FixedSlider alphaSlider, FixedSlider rotateSlider, FixedSlider scaleSlider, TextView title) {
        this.type = 1;
        this.root = root;
        this.image = close;
        this.slider = alphaSlider;
        this.secondSlider = rotateSlider;
        this.thirdSlider = scaleSlider;
        this.title = title;
    }

    /**
     * Type 0 is the ConstraintLayout form: secondSlider holds the list and thirdSlider holds the
     * value text view.
     */
    public SliderLayoutBinding(ConstraintLayout root, ImageView close, RecyclerView list, FixedSlider slider, TextView title, TextView value) {
        this.type = 0;
        this.root = root;
        this.image = close;
        this.secondSlider = list;
        this.slider = slider;
        this.thirdSlider = value;
        this.title = title;
    }

    /**
     * Binds the background editor's layout (type 0, root cl_root).
     */
    public static SliderLayoutBinding bind(View view) {
        return new SliderLayoutBinding((ConstraintLayout) view, view.findViewById(R.id.iv_close),
                view.findViewById(R.id.rv_colors), view.findViewById(R.id.slider),
                view.findViewById(R.id.tv_sheet_title), view.findViewById(R.id.tv_value));
    }

    public final ImageView getIvClose() {
        return image;
    }

    public final RecyclerView getRvColors() {
        return (RecyclerView) secondSlider;
    }

    public final TextView getTvValue() {
        return (TextView) thirdSlider;
    }

    @Override
    public final View getRoot() {
        // The type picks the cast, so it must agree with the constructor used. The wrong cast
        // throws ClassCastException.
        switch (type) {
            case 0:
                return (ConstraintLayout) root;
            default:
                return (FrameLayout) root;
        }
    }
}
