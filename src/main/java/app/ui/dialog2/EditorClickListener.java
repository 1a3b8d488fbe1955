/*
 * Click handler for the watermark editor sheet that reads only its owner and action fields. Each
 * click acts on the owner's current watermark and reports the result through WatermarkEvents on
 * the event bus.
 */
package app.ui.dialog2;

import android.view.View;

import com.evradex.feat.watermark.old.event.WatermarkEvents;
import com.evradex.feat.watermark.old.model.WatermarkPropertyChange;

import eventbus.proxy.EventBusFactory;

import eventbus.proxy.Event;

import kotlin.jvm.internal.Intrinsics;

/**
 * action selects the behavior: 0 dismisses the sheet; 1 emits a duplicate event with the dialog's
 * watermark; any other value resets the watermark and emits a property change.
 */
public final class EditorClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        WatermarkEditorSheet target = this.owner;
        switch (action) {
            case 0:
                // Each branch checks owner for null first, so a null owner throws before any
                // action runs.
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.dismissWithAnimation();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(target, "this$0");
                ((Event) EventBusFactory.get(WatermarkEvents.class).onDuplicateWatermark())
                        .emit(target.getWatermark());
                break;
            default:
                Intrinsics.checkNotNullParameter(target, "this$0");
                // The reset comes before the emit, so listeners of the property change already see
                // the reset values.
                target.getWatermark().reset();
                ((Event) EventBusFactory.get(WatermarkEvents.class).onPropertyChanged())
                        .emit(new WatermarkPropertyChange(0, 0));
                break;
        }
    }

    /**
     * owner must not be null for any action, because onClick checks it on every click.
     */
    public EditorClickListener(final WatermarkEditorSheet owner, final int action) {
        this.action = action;
        this.owner = owner;
    }
    public final int action;
    public final WatermarkEditorSheet owner;

}
