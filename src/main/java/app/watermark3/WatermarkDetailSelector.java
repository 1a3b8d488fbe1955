/*
 * Shared callback for a watermark detail. A null value is ignored. Otherwise the detail is first
 * stored through WatermarkState.selectDetail, and then a new WatermarkEditPanel is created and
 * shown.
 */
package app.watermark3;

import com.evradex.feat.watermark.model.WatermarkDetail;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import watermark.edit.WatermarkEditPanel;
import brivitia.WatermarkState;
import kotlin.Unit;

public final class WatermarkDetailSelector extends Lambda implements Function1 {

    public static final WatermarkDetailSelector INSTANCE;

    public WatermarkDetailSelector()
    {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        WatermarkDetail detail = (WatermarkDetail) value;
        if (detail != null) {
            WatermarkState.selectDetail(detail);
            WatermarkEditPanel panel = new watermark.edit.WatermarkEditPanel();
            panel.showDialog();
        }
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new WatermarkDetailSelector();
    }
}
