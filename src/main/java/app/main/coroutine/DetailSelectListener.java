/*
 * Callback run when a watermark detail is chosen. It stores the detail on the scene holder's view
 * model and makes it the current watermark state.
 */
package app.main.coroutine;

import com.evradex.feat.watermark.model.WatermarkDetail;
import com.evradex.watermark.ui.main.SceneHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import brivitia.WatermarkState;

public final class DetailSelectListener extends Lambda implements Function1 {
    public final SceneHolder holder;

    public DetailSelectListener(SceneHolder sceneHolder) {
        super(1);
        this.holder = sceneHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        WatermarkDetail detail = (WatermarkDetail) obj;
        // The detail is passed on unchecked, so a null reaches both stores as is.
        this.holder.viewModel.watermarkDetail = detail;
        WatermarkState.setCurrent(detail);
        return Unit.INSTANCE;
    }
}
