package app.ui.dialog2;

import android.view.View;

import com.evradex.feat.watermark.old.event.WatermarkEvents;

import eventbus.proxy.EventBusFactory;

import events.EventHandle;

import kotlin.jvm.internal.Intrinsics;

/**
 * action 0 calls l0() and then emits a removal event for the watermark. Any other value opens a
 * WatermarkScaleDialog for the same watermark.
 */
public final class RemoveClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        WatermarkEditorDialog target = this.owner;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(target, "this$0");
                target.l0();
                ((EventHandle) EventBusFactory.get(WatermarkEvents.class).removeWatermark())
                        .emit(target.watermark);
                break;
            default:
                Intrinsics.checkNotNullParameter(target, "this$0");
                new WatermarkScaleDialog(target.watermark).show();
                break;
        }
    }

    public RemoveClickListener(final WatermarkEditorDialog owner, final int action) {
        this.action = action;
        this.owner = owner;
    }
    public final int action;
    public final WatermarkEditorDialog owner;

}
