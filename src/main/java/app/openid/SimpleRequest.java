/*
 * A request whose URL, query params and body are set through public fields. There are no POST
 * params.
 */
package app.openid;

import android.text.TextUtils;

import java.util.Map;

public final class SimpleRequest extends DualStackRequest {
    public Map<String, String> params = null;
    public String url = "";
    public byte[] body = null;
    public String customUrl = null;
    @Override
    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final Map<String, String> getPostParams() {
        return null;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    @Override
    public final String getRequestUrl() {
        // A non-empty customUrl is returned as it is and skips the dual-stack host rewrite.
        // Otherwise the inherited rewrite of url is applied.
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl;
        } 
            return super.getRequestUrl();
    }
}
