/*
 * Background task that runs the first identifier fetch for an OpenIdProvider and stores the
 * results in the "open_common" preferences. run is guarded by the static
 * OpenIdProvider.fetchInProgress flag. It builds an OpenIdRequestV1, sends it through
 * RequestSigner after RequestEnvironment.prepare, and AES-decrypts the body into JSON. On "suc" it
 * saves the request's id parts and records an elapsed-time stamp, which OpenIdProvider reads back
 * under the same key to decide when to refetch. It then stores any non-empty aaid, resetToken and
 * uabc values.
 */
package app.openid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;

public final class FirstFetchTask extends RequestTask {
    public final OpenIdProvider provider;

    public FirstFetchTask(OpenIdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
    	Context context = provider.context;

        try {
            // A task that finds the flag already set skips the request entirely.
            if (!OpenIdProvider.fetchInProgress) {
                OpenIdProvider.fetchInProgress = true;

                OpenIdRequestV1 requestV1 = new OpenIdRequestV1(context);
                RequestEnvironment.prepare();
                
                // The response body is decrypted with a key made by Codec.decode from a fixed
                // string, then turned into text for the JSON parser.
                String response = Codec.asString(AesCipher.decrypt(RequestSigner.execute(requestV1).body, Codec.decode("YWDR1a2R2WEd0M3RXdHRocg==").getBytes()));

                JSONObject responseJson = new JSONObject(response);

                // A missing or false "suc" leaves every stored value untouched.
                if (responseJson.optBoolean("suc")) {
                    PrefsStore.putString(context, "open_common", "IS0VZVDE=", requestV1.idPartA1);

                    PrefsStore.putString(context, "open_common", "IS0VZVDI=", requestV1.idPartA2);

                    PrefsStore.putString(context, "open_common", "IS0VZVDM=", requestV1.idPartA3);

                    PrefsStore.putString(context, "open_common", "IS0VZUzE=", requestV1.idPartB1);

                    PrefsStore.putString(context, "open_common", "IS0VZUzI=", requestV1.idPartB2);

                    PrefsStore.putString(context, "open_common", "IS0VZUzM=", requestV1.idPartB3);

                    PrefsStore.putString(context, "open_common", "IS0VZUzQ=", requestV1.idPartB4);

                    PrefsStore.putString(context, "open_common", "IT0FJRA==", requestV1.primaryId);

                    PrefsStore.putString(context, "open_common", "IR0FJRA==", requestV1.secondaryId);

                    // elapsedRealtime counts from device boot, and getCachedAaid subtracts this
                    // stamp from the same clock.
                    long currentElapsedTime = SystemClock.elapsedRealtime();

                    SharedPreferences.Editor editor = PrefsStore.edit(context, "open_common");
                    editor.putLong("IYWR1dA==", currentElapsedTime);
                    PrefsStore.apply(editor);

                    // Missing keys default to "", so the checks below store only values the
                    // response actually carried.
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

        // Reached after success, after a skip and after any caught exception, so the flag is
        // cleared on every path.
        OpenIdProvider.fetchInProgress = false;
    }
}
