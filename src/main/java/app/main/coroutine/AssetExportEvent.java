/*
 * Fills the parameter map of an analytics event for an exported video. The map gets a fixed type,
 * the asset length in whole seconds and the id of the watermark currently held by the holder's
 * view model. VideoAssetExportTask builds it with the measured duration and passes it to
 * EventTracker.onEvent.
 */
package app.main.coroutine;

import com.evradex.feat.watermark.model.WatermarkDetail;
import com.evradex.watermark.ui.main.BottomActionHolder;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AssetExportEvent extends Lambda implements Function1 {
    public final long durationMs;
    public final BottomActionHolder holder;

    public AssetExportEvent(long durationMs, BottomActionHolder holder) {
        super(1);
        this.durationMs = durationMs;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        Map params = (Map) obj;
        Intrinsics.checkNotNullParameter(params, "$this$onEvent");
        params.put("type", "video");
        // Integer division truncates toward zero, so 4500 ms gives "4" and the -1 sentinel from
        // VideoAssetExportTask gives "0".
        params.put("asset_time", String.valueOf((int) (this.durationMs / 1000)));
        WatermarkDetail watermarkDetail = this.holder.viewModel.watermarkDetail;
        // wm_id is put as null when the view model holds no watermark detail.
        params.put("wm_id", watermarkDetail != null ? Integer.valueOf(watermarkDetail.getResId()).toString() : null);
        return Unit.INSTANCE;
    }
}
