/*
 * Click handler for the watermark editor sheet. Depending on action, it either removes the current
 * watermark or opens the opacity, rotation and scale editor for it.
 */
package app.ui.dialog2;

import android.view.View;

import com.evradex.feat.watermark.old.event.WatermarkEvents;

import eventbus.proxy.EventBusFactory;

import eventbus.proxy.Event;

import kotlin.jvm.internal.Intrinsics;

/**
 * action 0 dismisses the sheet and then emits a removal event for the watermark. Any other value opens a
 * WatermarkScaleDialog for the same watermark.
 */
public final class RemoveClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        WatermarkEditorSheet target = this.owner;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(target, "this$0");
                // The sheet is dismissed first and getWatermark is read afterwards, so the
                // watermark must still be reachable after the dismissal call.
                target.dismissWithAnimation();
                ((Event) EventBusFactory.get(WatermarkEvents.class).removeWatermark())
                        .emit(target.getWatermark());
                break;
            default:
                Intrinsics.checkNotNullParameter(target, "this$0");
                // A new WatermarkScaleDialog opens on every click, and the sheet is not dismissed
                // here.
                new WatermarkScaleDialog(target.getWatermark()).showDialog();
                break;
        }
    }

    public RemoveClickListener(final WatermarkEditorSheet owner, final int action) {
        this.action = action;
        this.owner = owner;
    }
    public final int action;
    public final WatermarkEditorSheet owner;

}
