package app.watermark3;

import com.evradex.feat.watermark.model.WatermarkListData;

import adapter.TypedAdapter;
import adapterdsl.AdapterBuilder;
import na.Function1;
import oa.Intrinsics;
import oa.Lambda;
import z9.Unit;

/**
 * Shared through INSTANCE and holds no state. Each time it is applied, it registers a fresh
 * WatermarkAdapterDelegate for WatermarkListData on that builder.
 */
public final class WatermarkAdapterBuilder extends Lambda implements Function1 {

    public static final WatermarkAdapterBuilder INSTANCE;

    public WatermarkAdapterBuilder()
    {
        super(1);
    }

    @Override
    public final Object invoke(Object receiver) {
        TypedAdapter builder = (AdapterBuilder) receiver;
        Intrinsics.f(builder, "$this$buildAdapter");
        builder.register(WatermarkListData.class, new WatermarkAdapterDelegate());
        return Unit.a;
    }

    static  {
        INSTANCE = new WatermarkAdapterBuilder();
    }
}
