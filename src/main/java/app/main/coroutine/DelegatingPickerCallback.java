/*
 * Wraps an optional picker result listener and forwards only results to it; with a null delegate,
 * results are dropped.
 */
package app.main.coroutine;

import java.util.ArrayList;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class DelegatingPickerCallback implements OnResultCallbackListener<LocalMedia> {
    public final OnResultCallbackListener<LocalMedia> delegate;

    public DelegatingPickerCallback(OnResultCallbackListener<LocalMedia> resultListener) {
        this.delegate = resultListener;
    }

    @Override
    public final void onResult(ArrayList<LocalMedia> results) {
        OnResultCallbackListener<LocalMedia> resultListener = this.delegate;
        if (resultListener != null) {
            resultListener.onResult(results);
        }
    }

    /**
     * Cancellation is swallowed and never reaches the delegate.
     */
    @Override
    public final void onCancel() {
    }
}
