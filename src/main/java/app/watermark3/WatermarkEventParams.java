/*
 * Fills an event parameter map for one watermark item. resId is stored as its decimal string, and
 * name as the item's syName. The captured item must be a WatermarkListData, or invoke throws
 * ClassCastException.
 */
package app.watermark3;

import com.evradex.feat.watermark.model.WatermarkListData;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class WatermarkEventParams extends Lambda implements Function1 {

    public final Object item;

    public WatermarkEventParams(Object item) {
        super(1);
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj) {
        Map map = (Map) obj;
        Intrinsics.checkNotNullParameter(map, "$this$onEvent");
        WatermarkListData watermarkListData = (WatermarkListData) this.item;
        map.put("resId", String.valueOf(watermarkListData.getResId()));
        map.put("name", watermarkListData.getSyName());
        return Unit.INSTANCE;
    }
}
