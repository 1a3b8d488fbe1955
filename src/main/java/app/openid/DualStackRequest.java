/*
 * Rewrites the request URL's host to a dual-stack host before the request is sent, and leaves the
 * rest of the URL unchanged.
 */
package app.openid;

import android.net.Uri;
import android.text.TextUtils;

public abstract class DualStackRequest extends BaseRequest {

    @Override
    public String getRequestUrl() {
        // A null or empty URL is returned as it is, so it is never passed to Uri.parse.
        if (TextUtils.isEmpty(getUrl())) {
            return getUrl();
        } 
		String requestUrl = getUrl();
        Uri uri = Uri.parse(requestUrl);
        if (uri.getAuthority().startsWith("dualstack-")) {
            return requestUrl;
        } else if (uri.getAuthority().startsWith("restsdk.amap.com")) {
            // One specific host is mapped to a fixed dual-stack host, not just prefixed.
            return uri.buildUpon().authority("dualstack-arestapi.amap.com").build().toString();
        } else {
            return uri.buildUpon().authority("dualstack-" + uri.getAuthority()).build().toString();
        }
    }
}
