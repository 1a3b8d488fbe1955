package app.main.coroutine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evradex.feat.watermark.model.WatermarkDetail;

import kotlin.LazyThreadSafetyMode;
import core.LazyValue;
import lazy.LazyFactory;

public final class WatermarkViewModel extends ViewModel {
    public WatermarkDetail detail;
    public int mode;
    /**
     * Created on first access without synchronisation, so it should be touched from one thread
     * only.
     */
    public final LazyValue dataSource = LazyFactory.create(LazyThreadSafetyMode.NONE, WatermarkDataSourceProvider.INSTANCE);
    public final MutableLiveData<String> countdownText = new MutableLiveData<>();
    public int countdownSeconds;
    /**
     * The timer mode starts at 2.
     */
    public final MutableLiveData<Integer> timerMode = new MutableLiveData<>(Integer.valueOf(2));

    /**
     * A non-negative value is set as is; a negative one advances the cycle from the current value.
     * With mode 0: 2 → 0 → 1 → 3 → 2. Otherwise: 2 → 1 → 3 → 2, and 0 goes to 2. A null value
     * stays null.
     */
    public final void cycleMode(int newMode) {
        int i;
        MutableLiveData<Integer> liveData = this.timerMode;
        if (newMode >= 0) {
            liveData.setValue(newMode);
            return;
        }
        Integer num = (Integer) liveData.getValue();
        if (num != null) {
            int i2 = this.mode;
            int intValue = num.intValue();
            if (i2 == 0) {
                if (intValue == 0) {
                    i = 1;
                } else if (intValue != 1) {
                    i = intValue == 2 ? 0 : 2;
                } else {
                    i = 3;
                }
            } else if (intValue != 1) {
                i = intValue == 2 ? 1 : 2;
            } else {
                i = 3;
            }
            num = Integer.valueOf(i);
        }
        liveData.setValue(num);
    }
}
