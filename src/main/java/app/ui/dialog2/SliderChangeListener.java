/*
 * Slider listener shared by the watermark bottom dialogs. Here type chooses both the class target
 * is cast to and the property written. Types 0 to 2 treat target as a WatermarkScaleDialog, set
 * alpha, rotation or scale, and then post a property change. Any other type treats target as a
 * WatermarkBackgroundEditorDialog, sets an opacity on the canvas colour or on the tint, and emits
 * the matching event. A type that does not match the target's class throws ClassCastException on
 * the first change.
 */
package app.ui.dialog2;

import com.evradex.feat.watermark.old.event.WatermarkEvents;
import com.evradex.feat.watermark.old.model.LocalWatermark;
import com.evradex.feat.watermark.old.model.WatermarkColor;

import app.dialog.BottomDialog;

import eventbus.proxy.EventBusFactory;

import eventbus.proxy.Event;

import androidx.core.graphics.ColorUtils;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements Slider.OnChangeListener {

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The switch has only a default arm, so every change goes to applyValue, whether from the
        // user or from code; fromUser is not consulted.
        switch (type) {
            default:
                applyValue(slider, value);
                return;
        }
    }

    public final void applyValue(Slider slider, float value) {
        switch (type) {
            case 0: {
                WatermarkScaleDialog dialog = (WatermarkScaleDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                // The slider works in percent: a value of 50 stores an alpha of 0.5.
                dialog.watermark.setAlpha(value / 100.0F);
                WatermarkScaleDialog.postPropertyChanged();
                return;
            }
            case 1: {
                WatermarkScaleDialog dialog = (WatermarkScaleDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                // Rotation takes the slider value as it is, with no scaling.
                dialog.watermark.setRotation(value);
                WatermarkScaleDialog.postPropertyChanged();
                return;
            }
            case 2: {
                WatermarkScaleDialog dialog = (WatermarkScaleDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                // Scale is likewise stored without conversion.
                dialog.watermark.setScale(value);
                WatermarkScaleDialog.postPropertyChanged();
                return;
            }
            default: {
                WatermarkBackgroundEditorDialog dialog = (WatermarkBackgroundEditorDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(slider, "<anonymous parameter 0>");
                boolean backgroundMode = dialog.backgroundMode;
                LocalWatermark watermark = dialog.watermark;
                Event<?> event;
                // backgroundMode decides whether the slider edits the canvas background colour or
                // the watermark tint, and which event follows.
                if (backgroundMode) {
                    WatermarkColor color = watermark.getData().getCanvas().getColor();
                    // When the canvas has no colour, the value is dropped, but the background
                    // event is still emitted.
                    if (color != null) {
                        color.setAlpha(value / 100);
                    }
                    event = EventBusFactory.get(WatermarkEvents.class).onBackgroundChanged();
                } else {
                    int tintColor = watermark.getTintColor();
                    // Maps percent to a 0–255 channel. For example, 40 gives 102.0, stored as 102,
                    // and 33 gives 84.15, rounded to 84.
                    float alpha = value / 100 * 255;
                    // Math.round would quietly turn NaN into 0, so a NaN value is rejected here
                    // instead.
                    if (Float.isNaN(alpha)) {
                        throw new IllegalArgumentException("Cannot round NaN value.");
                    }
                    // Only the alpha byte is replaced; the red, green and blue of the current tint
                    // are kept.
                    watermark.setTintColor(ColorUtils.setAlphaComponent(tintColor, Math.round(alpha)));
                    event = EventBusFactory.get(WatermarkEvents.class).onTintChanged();
                }
                // The event has no payload, so listeners must read the new colour from the
                // watermark.
                event.emit();
                return;
            }
        }
    }

    /**
     * target must be the dialog class that type selects: WatermarkScaleDialog for 0 to 2,
     * WatermarkBackgroundEditorDialog otherwise.
     */
    public SliderChangeListener(final BottomDialog target, final int type) {
        this.type = type;
        this.target = target;
    }
    public final int type;
    public final BottomDialog target;

}
