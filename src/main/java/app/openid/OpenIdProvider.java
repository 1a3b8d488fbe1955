/*
 * Returns the cached aaid from "open_common" preferences and queues background fetches to fill or
 * refresh it. The static flags here are shared with FirstFetchTask and RetryFetchTask, which set
 * and clear them around their requests. getCachedAaid never waits for a fetch, so it returns the
 * old value, or "", until a task has stored a new one.
 */
package app.openid;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

public final class OpenIdProvider {
    public static boolean fetchInProgress;

    public static OpenIdProvider instance;

    public static boolean retryInProgress;

    public final Context context;

    public OpenIdProvider(Context context) {
        this.context = context;
    }

    public final String getCachedAaid() {
        String aaid = "";

        Context context = this.context;

        try {
            // With the CloseHelper switch off, the method returns "" without reading preferences
            // or scheduling anything.
            if (!AppConfig.CloseHelper.enabled) {
                return aaid;
            }

            aaid = PrefsStore.getString(context, "open_common", "IQUFJRA==");

            // lastFetch is 0 when no stamp was ever stored. With an interval of 3600000, a stamp
            // of 1000000 and a current time of 5000000, the difference of 4000000 exceeds the
            // interval, so a RetryFetchTask is queued while the stale value is still returned.
            long lastFetch = PrefsStore.getLong(context, "IYWR1dA==", 0L),

            currentElapsedTime = SystemClock.elapsedRealtime();

            // Fetch in the background when nothing is cached yet or the last fetch is older than the refresh interval.
            if (TextUtils.isEmpty(aaid)) {
                TaskHub.executor
                    .addTask(new FirstFetchTask(this));
            } else if (currentElapsedTime - lastFetch > AppConfig.CloseHelper.refreshInterval) {
                TaskHub.executor
                    .addTask(new RetryFetchTask(this));
            }

            return aaid;
        } catch (Throwable e) {
            // Any exception returns whatever aaid held at that moment, either "" or the cached
            // value.
            return aaid;
        }
    }
}
