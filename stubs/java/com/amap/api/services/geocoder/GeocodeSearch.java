// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch: reverse
// geocoding, asked of the stand-in server named by the system property "wm.server" (AMap's own
// service is out of reach here):
//   GET <wm.server>/v3/geocode/regeo?location=<lon>,<lat>
//   200 {"status":"1","regeocode":{"formatted_address":"<the address>"}}
// The listener hears on the main thread: code 1000 with the result; 1806 (no connection, or no
// server set) or 1801 (another status, or a response it cannot read) with a null result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeocodeSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_PROTOCOL = 1801;
    private static final int CODE_CONNECTION = 1806;
    private static final ExecutorService SEARCHES = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        SEARCHES.execute(() -> {
            RegeocodeResult result = null;
            int code;
            String server = System.getProperty("wm.server");
            if (server == null) {
                code = CODE_CONNECTION;
            } else {
                try {
                    JSONObject answer = fetch(new URL(String.format(Locale.ROOT,
                            "%s/v3/geocode/regeo?location=%.6f,%.6f", server.replaceAll("/+$", ""),
                            query.point.getLongitude(), query.point.getLatitude())));
                    if (answer != null && "1".equals(answer.optString("status"))) {
                        result = new RegeocodeResult(new RegeocodeAddress(
                                answer.getJSONObject("regeocode").getString("formatted_address")));
                        code = CODE_SUCCESS;
                    } else {
                        code = CODE_PROTOCOL;
                    }
                } catch (JSONException e) {
                    code = CODE_PROTOCOL;
                } catch (IOException e) {
                    code = CODE_CONNECTION;
                }
            }
            RegeocodeResult answered = result;
            int answeredCode = code;
            mainHandler.post(() -> {
                OnGeocodeSearchListener current = listener;
                if (current != null) {
                    current.onRegeocodeSearched(answered, answeredCode);
                }
            });
        });
    }

    /** The response's JSON when the server answers 200, else null. */
    private static JSONObject fetch(URL url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new JSONObject(body.toString(StandardCharsets.UTF_8.name()));
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Declares only onRegeocodeSearched, unlike the AMap search SDK's listener, which also
     * declares onGeocodeSearched; so a lambda fits this stub's listener but not the SDK's.
     */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }
}
