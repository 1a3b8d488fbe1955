/*
 * Holder for a fetched reply. ApiRequest reads its charset field as the trace id.
 */
package app.openid;

import java.util.List;
import java.util.Map;

public final class ResponseData {
    public byte[] data;
    public String charset;
    public String url;
    public Map<String, List<String>> headers;
    public boolean compressed;
}
