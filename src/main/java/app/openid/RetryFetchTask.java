/*
 * Background task that refreshes identifiers for an OpenIdProvider once its stored stamp has aged
 * past the refresh interval. It follows the same path as FirstFetchTask but sends an
 * OpenIdRequestV2 and is guarded by OpenIdProvider.retryInProgress. That flag is independent of
 * fetchInProgress, so a first fetch and a retry can run at the same time. On "suc" it overwrites
 * the same preference keys, resets the elapsed-time stamp and stores any non-empty aaid,
 * resetToken and uabc.
 */
package app.openid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;

public final class RetryFetchTask extends RequestTask {
    public final OpenIdProvider provider;

    public RetryFetchTask(OpenIdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
    	Context context = provider.context;

        try {
            // A retry that finds the flag already set skips the request.
            if (!OpenIdProvider.retryInProgress) {
                OpenIdProvider.retryInProgress = true;

                OpenIdRequestV2 requestV2 = new OpenIdRequestV2(context);
                RequestEnvironment.prepare();

                // Decryption uses the same fixed-string key as the first fetch, so both request
                // versions share one response format.
                String response = Codec.asString(AesCipher.decrypt(RequestSigner.execute(requestV2).body, Codec.decode("YWDR1a2R2WEd0M3RXdHRocg==").getBytes()));

                JSONObject responseJson = new JSONObject(response);

                // Without "suc" the old values and the old stamp remain, so the next getCachedAaid
                // call queues another retry.
                if (responseJson.optBoolean("suc")) {
                    PrefsStore.putString(context, "open_common", "IS0VZVDE=", requestV2.idPartA1);

                    PrefsStore.putString(context, "open_common", "IS0VZVDI=", requestV2.idPartA2);

                    PrefsStore.putString(context, "open_common", "IS0VZVDM=", requestV2.idPartA3);

                    PrefsStore.putString(context, "open_common", "IS0VZUzE=", requestV2.idPartB1);

                    PrefsStore.putString(context, "open_common", "IS0VZUzI=", requestV2.idPartB2);

                    PrefsStore.putString(context, "open_common", "IS0VZUzM=", requestV2.idPartB3);

                    PrefsStore.putString(context, "open_common", "IS0VZUzQ=", requestV2.idPartB4);

                    PrefsStore.putString(context, "open_common", "IT0FJRA==", requestV2.primaryId);

                    PrefsStore.putString(context, "open_common", "IR0FJRA==", requestV2.secondaryId);

                    // Resetting the stamp here means the next retry waits a full refresh interval
                    // from this moment.
                    long currentElapsedTime = SystemClock.elapsedRealtime();

                    SharedPreferences.Editor editor = PrefsStore.edit(context, "open_common");
                    editor.putLong("IYWR1dA==", currentElapsedTime);
                    PrefsStore.apply(editor);

                    // The "resetToken" value is read into resetToken and stored under its own key, not
                    // under the id key.
                    String aaid = responseJson.optString("aaid", ""), resetToken = responseJson.optString("resetToken", ""), uabc = responseJson.optString("uabc", "");

                    if (!TextUtils.isEmpty(aaid)) {
                        PrefsStore.putString(context, "open_common", "IQUFJRA==", aaid);
                    }

                    if (!TextUtils.isEmpty(resetToken)) {
                        PrefsStore.putString(context, "open_common", "QUkVTRVRUT0tFTg==", resetToken);
                    }

                    if (!TextUtils.isEmpty(uabc)) {
                        PrefsStore.putString(context, "open_common", "IVUFCQw==", uabc);
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        // Cleared whether the task succeeded, skipped or threw, which allows the next
        // RetryFetchTask to send again.
        OpenIdProvider.retryInProgress = false;
    }
}
