package app.watermark3;

import com.evradex.feat.watermark.model.WatermarkDetail;

import na.Function1;
import oa.Lambda;
import watermark.edit.WatermarkEditPanel;
import brivitia.WatermarkState;
import z9.Unit;

public final class WatermarkDetailSelector extends Lambda implements Function1 {

    public static final WatermarkDetailSelector INSTANCE;

    public WatermarkDetailSelector()
    {
        super(1);
    }

    /**
     * A null detail is ignored. Otherwise the detail is stored as the current selection first, and
     * then a new edit panel is created and shown on every call.
     */
    @Override
    public final Object invoke(Object value) {
        WatermarkDetail detail = (WatermarkDetail) value;
        if (detail != null) {
            WatermarkState.selectDetail(detail);
            WatermarkEditPanel panel = new watermark.edit.WatermarkEditPanel();
            panel.show();
        }
        return Unit.a;
    }

    static {
        INSTANCE = new WatermarkDetailSelector();
    }
}
