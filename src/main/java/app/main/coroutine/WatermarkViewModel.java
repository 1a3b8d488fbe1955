/*
 * State for the main camera screen: the selected watermark detail, the capture mode, the countdown
 * length with its display text, the flash mode and a lazily looked-up data source. setFlashMode
 * either stores a given mode or, when given a negative value, steps the current mode through a
 * cycle that depends on captureMode.
 */
package app.main.coroutine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evradex.feat.watermark.datasource.WatermarkDataSource;
import com.evradex.feat.watermark.model.WatermarkDetail;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class WatermarkViewModel extends ViewModel {
    public WatermarkDetail watermarkDetail;
    public int captureMode;
    /**
     * LazyThreadSafetyMode.NONE uses no locking, so concurrent first calls to getDataSource may
     * each run the lookup.
     */
    private final Lazy dataSource = LazyKt.lazy(LazyThreadSafetyMode.NONE, WatermarkDataSourceProvider.INSTANCE);

    public final WatermarkDataSource getDataSource() {
        return (WatermarkDataSource) dataSource.getValue();
    }
    public final MutableLiveData<String> countdownText = new MutableLiveData<>();
    public int countdownSeconds;

    /** The countdown before a capture, in seconds (read as delaySeconds and countdown too). */
    public final int getDelaySeconds() {
        return countdownSeconds;
    }

    public final int getCountdown() {
        return countdownSeconds;
    }
    /**
     * The flash mode (ImageCapture's FLASH_MODE_*) starts at 2, off.
     */
    public final MutableLiveData<Integer> flashMode = new MutableLiveData<>(Integer.valueOf(2));

    public final void setFlashMode(int newMode) {
        int next;
        MutableLiveData<Integer> liveData = this.flashMode;
        // Any value of 0 or more is stored as given, with no range check.
        if (newMode >= 0) {
            liveData.setValue(newMode);
            return;
        }
        // A null current value is posted again unchanged.
        Integer num = liveData.getValue();
        if (num != null) {
            int mode = this.captureMode;
            int current = num.intValue();
            // With captureMode 0, the cycle is 2 → 0 → 1 → 3 → 2, and any other value goes to 2.
            // Otherwise 2 → 1 → 3 → 2 and 0 goes to 2, so this branch never yields 0.
            if (mode == 0) {
                if (current == 0) {
                    next = 1;
                } else if (current != 1) {
                    next = current == 2 ? 0 : 2;
                } else {
                    next = 3;
                }
            } else if (current != 1) {
                next = current == 2 ? 1 : 2;
            } else {
                next = 3;
            }
            num = Integer.valueOf(next);
        }
        liveData.setValue(num);
    }
}
