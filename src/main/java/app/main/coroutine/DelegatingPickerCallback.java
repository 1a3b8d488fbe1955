package app.main.coroutine;

import java.util.ArrayList;

import app.callback.ResultListener;
import export.ExportSettings;

public final class DelegatingPickerCallback implements ResultListener<ExportSettings> {
    public final ResultListener<ExportSettings> delegate;

    public DelegatingPickerCallback(ResultListener<ExportSettings> resultListener) {
        this.delegate = resultListener;
    }

    /**
     * A null delegate drops the results silently.
     */
    @Override
    public final void onResults(ArrayList<ExportSettings> results) {
        ResultListener<ExportSettings> resultListener = this.delegate;
        if (resultListener != null) {
            resultListener.onResults(results);
        }
    }

    @Override
    public final void onCancel() {
    }
}
