/*
 * Shared builder lambda that registers WatermarkAdapterDelegate as the handler for
 * WatermarkListData items on the AdapterBuilder it receives. The receiver must be non-null.
 * INSTANCE is created once, in the static initialiser.
 */
package app.watermark3;

import com.evradex.feat.watermark.model.WatermarkListData;

import app.ui.list.AdapterBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class WatermarkAdapterBuilder extends Lambda implements Function1 {

    public static final WatermarkAdapterBuilder INSTANCE;

    public WatermarkAdapterBuilder()
    {
        super(1);
    }

    @Override
    public final Object invoke(Object receiver) {
        AdapterBuilder builder = (AdapterBuilder) receiver;
        Intrinsics.checkNotNullParameter(builder, "$this$buildAdapter");
        builder.register(WatermarkListData.class, new WatermarkAdapterDelegate());
        return Unit.INSTANCE;
    }

    static  {
        INSTANCE = new WatermarkAdapterBuilder();
    }
}
