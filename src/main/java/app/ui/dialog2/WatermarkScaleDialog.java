/*
 * Bottom sheet that edits a watermark's opacity, rotation and scale with three sliders.
 * onViewCreated binds the close button, the sliders and the title. It then seeds each slider from
 * the watermark and attaches a SliderChangeListener whose type (0, 1 or 2) selects the property.
 * From then on, each slider move writes straight into the watermark given to the constructor and
 * posts a property change through postPropertyChanged. The close button dismisses the sheet with
 * its animation.
 */
package app.ui.dialog2;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import arch.potato.widget.FixedSlider;

import app.binding.SliderLayoutBinding;

import com.evradex.feat.watermark.old.event.WatermarkEvents;
import com.evradex.feat.watermark.old.model.LocalWatermark;
import com.evradex.feat.watermark.old.model.WatermarkPropertyChange;
import com.evradex.gsxj.R;

import app.dialog.BottomDialog;

import eventbus.proxy.EventBusFactory;

import kotlin.jvm.internal.Intrinsics;

import app.callback.BottomSheetTag;

import androidx.viewbinding.ViewBindings;

public final class WatermarkScaleDialog extends BottomDialog {

    public final LocalWatermark watermark;
    public SliderLayoutBinding binding;

    public WatermarkScaleDialog(LocalWatermark watermark) {
        super(R.layout.dialog_layout_watermark_scale_editor);
        // A null watermark fails here, at construction, rather than on the first slider move.
        Intrinsics.checkNotNullParameter(watermark, "watermark");
        this.watermark = watermark;
    }

    @Override
    public void onViewCreated(ViewGroup view) {
        Intrinsics.checkNotNullParameter(view, "view");
        FrameLayout parent = view.findViewById(R.id.fl_root);
        ImageView image;
        int closeId;
        FixedSlider slider;
        int alphaId;
        FixedSlider secondSlider;
        int rotateScaleId;
        FixedSlider thirdSlider;
        TextView title;
        int titleId;
        // Views are checked in nesting order, and the first one missing throws a
        // NullPointerException that names its resource. binding is set only when all five views
        // exist.
        if ((image = (ImageView) ViewBindings.findChildViewById(parent, closeId = R.id.iv_close)) != null) {
            if ((slider = (FixedSlider) ViewBindings.findChildViewById(parent, alphaId = R.id.slider_alpha)) != null) {
                if ((secondSlider = (FixedSlider) ViewBindings.findChildViewById(parent, rotateScaleId = R.id.slider_rotate)) != null) {
                    // rotateScaleId is reassigned to the scale id here. The rotate error therefore
                    // names the rotate slider, and the scale error names the scale slider.
                    if ((thirdSlider = (FixedSlider) ViewBindings.findChildViewById(parent, rotateScaleId = R.id.slider_scale)) != null) {
                        if ((title = (TextView) ViewBindings.findChildViewById(parent, titleId = R.id.tv_sheet_title)) != null) {
                            binding = new SliderLayoutBinding((FrameLayout) parent, image, slider, secondSlider, thirdSlider, title);
                        } else {
                            //noinspection ConstantConditions
                            throw new NullPointerException("Missing required view with ID: "
                                    .concat(parent.getResources().getResourceName(titleId)));
                        }
                    } else {
                        //noinspection ConstantConditions
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(parent.getResources().getResourceName(rotateScaleId)));
                    }
                } else {
                    //noinspection ConstantConditions
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(parent.getResources().getResourceName(rotateScaleId)));
                }
            } else {
                //noinspection ConstantConditions
                throw new NullPointerException("Missing required view with ID: "
                        .concat(parent.getResources().getResourceName(alphaId)));
            }
        } else {
            //noinspection ConstantConditions
            throw new NullPointerException("Missing required view with ID: "
                    .concat(parent.getResources().getResourceName(closeId)));
        }
        // The title is a fixed string set in code, not read from resources.
        binding.title.setText("\u7F29\u653E\u6C34\u5370");
        binding.image.setOnClickListener(v -> dismissWithAnimation());
        // Alpha is stored from 0 to 1 and shown from 0 to 100. An alpha of 0.75 puts the slider at
        // 75, and SliderChangeListener type 0 divides by 100 on the way back.
        binding.slider.setValue(watermark.getAlpha() * 100);
        binding.slider.setLabelFormatter(new BottomSheetTag(5));
        // Each listener is added after its setValue, so seeding the sliders fires no change and
        // posts no event.
        binding.slider.addOnChangeListener(new SliderChangeListener(this, 0));
        ((FixedSlider) binding.secondSlider).setValue(watermark.getRotation());
        ((FixedSlider) binding.secondSlider).setLabelFormatter(new BottomSheetTag(6));
        ((FixedSlider) binding.secondSlider).addOnChangeListener(new SliderChangeListener(this, 1));
        ((FixedSlider) binding.thirdSlider).setValue(watermark.getScale());
        ((FixedSlider) binding.thirdSlider).setLabelFormatter(new BottomSheetTag(7));
        ((FixedSlider) binding.thirdSlider).addOnChangeListener(new SliderChangeListener(this, 2));
    }

    /**
     * Static because it touches only the event bus. All three slider types post the same
     * WatermarkPropertyChange(1, 0), while the reset in EditorClickListener posts (0, 0).
     */
    public static final void postPropertyChanged() {
        EventBusFactory.get(WatermarkEvents.class).onPropertyChanged().emit(
                new WatermarkPropertyChange(1, 0));
    }

}
