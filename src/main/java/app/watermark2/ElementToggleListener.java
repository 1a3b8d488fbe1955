/*
 * Checked-change listener with the same steps as ElementCheckedListener. It writes the switch
 * state to the element and calls the renderer delegate's onToggle. Then, when WatermarkState holds
 * both a view and a detail with a canvas, it sets that canvas on the view so the drawn watermark
 * reflects the change.
 */
package app.watermark2;

import android.widget.CompoundButton;

import com.evradex.feat.watermark.model.TextElement;
import com.evradex.feat.watermark.model.WatermarkCanvas;
import com.evradex.feat.watermark.model.WatermarkDetail;
import com.evradex.feat.watermark.view.WatermarkView;

import brivitia.WatermarkState;

public final class ElementToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final TextElement element;

    public final ElementListRenderer owner;


    public ElementToggleListener(TextElement element, ElementListRenderer owner) {
        this.element = element;
        this.owner = owner;
    }

    @Override
    final public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        element.setChecked(isChecked);
        owner.delegate.onToggle(element);

        // If the view, the detail or its canvas is missing, the watermark view is left as it was.
        if (WatermarkState.view != null && WatermarkState.detail != null && WatermarkState.detail.getCanvas() != null) {
            WatermarkView watermarkView = WatermarkState.view;
            if (watermarkView != null) {
                WatermarkDetail watermarkDetail = WatermarkState.detail;
                WatermarkCanvas canvas = null;
                if (watermarkDetail != null) {
                    canvas = watermarkDetail.getCanvas();
                }

                watermarkView.setCanvas(canvas);
            }
        }
    }
}
