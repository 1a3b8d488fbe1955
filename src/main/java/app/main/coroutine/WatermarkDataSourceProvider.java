/*
 * Lazy initializer that looks up the WatermarkDataSource from ServiceLocator. WatermarkViewModel
 * uses the shared INSTANCE, so the lookup runs on the first getDataSource call.
 */
package app.main.coroutine;

import com.evradex.feat.watermark.datasource.WatermarkDataSource;

import kotlin.jvm.functions.Function0;
import locator.ServiceLocator;
import kotlin.jvm.internal.Lambda;

public final class WatermarkDataSourceProvider extends Lambda implements Function0 {
    /**
     * Holds no state, so one shared instance serves every view model.
     */
    public static final WatermarkDataSourceProvider INSTANCE = new WatermarkDataSourceProvider();

    public WatermarkDataSourceProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return ServiceLocator.get(WatermarkDataSource.class);
    }
}
