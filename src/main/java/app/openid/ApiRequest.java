/*
 * Runs a signed request and turns the reply bytes into a RoutePlan, with a response cache, timing
 * records, retries and error reporting. execute() is the entry point: it calls executeWithRetry(),
 * which reads the cache described by createRequestInfo() or calls fetchBytes() and
 * parseResponse(), and writes the cache on a miss. fetchBytes() stores the reply's charset field
 * in traceId, and execute() later sends it with any error report. maxRetries, traceId and context
 * are shared fields that the request loop reads and updates.
 */
package app.openid;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

import app.route.RoutePlan;
import config.CloseHelper;
import error.ApiException;
import util.CoroutineUtils;

public abstract class ApiRequest<T, V> extends DualStackRequest {

    public T requestData;
    public String traceId = "";
    /**
     * Number of attempts executeWithRetry() makes. The constructor sets it to 1, so there are no
     * retries unless a caller raises it.
     */
    public int maxRetries;
    public Context context;

    public ApiRequest(Context context, T requestData) {
        this.context = context;
        this.requestData = requestData;
        this.maxRetries = 1;
        Objects.requireNonNull(CloseHelper.getInstance());
        Objects.requireNonNull(CloseHelper.getInstance());
        // Timeout of 20000 set on the inherited request; its unit is defined by the base class.
        this.timeout = 20000;
    }

    
    public final byte[] fetchBytes(DualStackRequest request) throws NetworkException {
        // The mode is set on this object, not on the request argument. In executeWithRetry() the
        // two are the same object, since it calls fetchBytes(this).
        setRequestMode(1);

        ResponseData bytesResult = RequestSigner.send(request);
        byte[] messageBytes = bytesResult.data;
        this.traceId = bytesResult.charset;
        return messageBytes;
    }

    
    /**
     * Returns null at once, with no network or cache access, when requestData is null. A failure
     * is reported and then rethrown to the caller.
     */
    public final V execute() throws ApiException {
        if (this.requestData != null) {
            try {
                Object result = executeWithRetry();
                return (V) result;
            } catch (ApiException e) {
                String path = getUrlPath();
                String traceId = this.traceId;
                if (path != null) {
                    String message = e.errorMessage;
                    // Code "4" is the default. It is sent when type is 0 and code is 0.
                    String reportedCode = "4";
                    if (e.type != 0) {
                        reportedCode = String.valueOf(e.code);
                    } else if (e.code != 0) {
                        int code = e.code;
                        // When type is 0, the leading digit of the code is replaced by 4. For
                        // example, 1806 gives log10 ≈ 3.26 and floor = 1000, so the result is 4000
                        // + 806 = 4806.
                        int floor = (int) Math.pow(10.0d, Math.floor(Math.log10((double) code)));
                        reportedCode = String.valueOf((floor * 4) + (code % floor));
                    }
                    if (reportedCode != null && reportedCode.length() > 0) {
                        Log2.reportError(TaskSpec.create(true), path, message, traceId, "", reportedCode);
                    }
                }
                throw e;
            }
        } else {
            return null;
        }
    }

    public abstract RequestCache.RequestInfo createRequestInfo();

    public final String getUrlPath() {
        String url = getRequestUrl();
        if (url != null) {
            try {
                int start = url.indexOf(".com/");
                int end = url.indexOf("?");
                if (end == -1) {
                    return url.substring(start + 5);
                }
                return url.substring(start + 5, end);
            } catch (Throwable th) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Any exception that is not an ApiException, such as a failed cast, becomes a generic
     * ApiException. The stack trace of the original error is printed first.
     */
    public final V executeWithRetry() throws ApiException {
        try {
            RequestCache.RequestInfo requestInfo = createRequestInfo();
            // Only requests the cache accepts are read from or written to the cache.
            boolean cacheReadable = RequestCache.getInstance().isCacheable(requestInfo);
            int attemptCount = 0;
            V responseData = null;
            int cacheHitStatus = 0;

            while (attemptCount < this.maxRetries) {
                long attemptStartTime = System.currentTimeMillis();
                try {
                    Objects.requireNonNull(CloseHelper.getInstance());
                    // Registration and state refresh run again at the start of each attempt,
                    // before the cache read or the fetch.
                    ContextRegistry.Holder.INSTANCE.register(context);
                    SdkState.refresh();

                    if (cacheReadable) {
                        RequestCache.CacheResult cacheReadResult = RequestCache.getInstance().read(requestInfo);
                        if (cacheReadResult != null && cacheReadResult.value != null) {
                            responseData = (V) cacheReadResult.value;
                            // a cached value is never written back, even if recording the hit fails
                            cacheHitStatus = 1;
                            CloseHelper.recordCacheHit(context, requestInfo.key, cacheReadResult.meta);
                        }
                    }
                    // The network is used only when the cache gave no value.
                    if (responseData == null) {
                        byte[] fetchedBytes = fetchBytes(this);
                        long fetchEndTime = System.currentTimeMillis();
                        responseData = (V) parseResponse(fetchedBytes);
                        CloseHelper.recordRequestTime(fetchEndTime - attemptStartTime, context, getUrlPath(), true);
                    }
                    // Setting the counter to maxRetries ends the loop after a successful attempt.
                    attemptCount = this.maxRetries;
                } catch (NetworkException e) {
                    String message = e.getMessage();
                    String errorMessage = e.errorMessage;
                    CloseHelper.recordRequestTime(System.currentTimeMillis() - attemptStartTime, context, getUrlPath(), false);
                    // Each failed attempt is timed with its success flag set to false and counts
                    // toward maxRetries.
                    attemptCount++;
                    if (attemptCount >= this.maxRetries) {
                        // On the last attempt, several known connection-failure messages are
                        // merged into one connection-error message with type 1. All other errors
                        // keep their own message.
                        if ("http连接失败 - ConnectionException".equals(message) || 
                            "socket 连接异常 - SocketException".equals(message) || 
                            "未知的错误".equals(errorMessage) || 
                            "服务器连接失败 - UnknownServiceException".equals(message)) {
                            throw new ApiException(1, "http或socket连接失败 - ConnectionException", e.errorDetail);
                        }
                        throw new ApiException(1, errorMessage, e.errorDetail);
                    }
                    try {
                        // Waits one second between attempts. If the wait is interrupted, the
                        // request fails at once with the same message mapping, but this path does
                        // not check errorMessage.
                        Thread.sleep(1000);
                    } catch (InterruptedException unused) {
                        if ("http连接失败 - ConnectionException".equals(message) || 
                            "socket 连接异常 - SocketException".equals(message) || 
                            "服务器连接失败 - UnknownServiceException".equals(message)) {
                            throw new ApiException(1, "http或socket连接失败 - ConnectionException", e.errorDetail);
                        }
                        throw new ApiException(1, errorMessage, e.errorDetail);
                    }
                } catch (ApiException e) {
                    CloseHelper.recordRequestTime(System.currentTimeMillis() - attemptStartTime, context, getUrlPath(), false);
                    attemptCount++;
                    if (attemptCount >= this.maxRetries) {
                        throw e;
                    }
                } finally {
                    // Runs after every attempt, including failed ones. It writes whatever
                    // responseData holds unless the value came from the cache.
                    if (cacheReadable && cacheHitStatus == 0) {
                        RequestCache.getInstance().write(requestInfo, responseData);
                    }
                }
            }

            return responseData;
        } catch (ApiException e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            throw new ApiException("未知错误");
        }
    }

    /**
     * Returns null when the bytes cannot be decoded or decode to an empty string. An error field
     * in the JSON is passed to handleErrorCode before any address data is read.
     */
    public static RoutePlan parseResponse(byte[] bytes) throws ApiException {
        String json = null;
        try {
            json = new String(bytes, "utf-8");
        } catch (Exception e) {
            CoroutineUtils.logError("ProtocalHandler", "loadData", e);
        }
        RoutePlan result = null;
        // Calls new String(bytes, ...) with the bytes argument, so a null argument throws there,
        // and that exception is caught by the handler below.
        if (json != null && !json.equals("")) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.has("errcode")) {
                    CoroutineUtils.handleErrorCode(root.getInt("errcode"), root.getString("errmsg"));
                } else if (root.has("status")) {
                    String status = root.getString("status");
                    // A status of "1" passes. A status of "0" with no "infocode" throws an unknown
                    // error. Any other status reads "infocode" and goes to handleErrorCode only
                    // when the status is "0", so a missing "infocode" throws here and becomes a
                    // protocol error.
                    if (!status.equals("1")) {
                        if (!status.equals("0") || root.has("infocode")) {
                            int infoCode = root.getInt("infocode");
                            if (status.equals("0")) {
                                CoroutineUtils.handleErrorCode(infoCode, root.getString("info"));
                            }
                        } else {
                            throw new ApiException("未知错误");
                        }
                    }
                }
            } catch (JSONException e) {
                CoroutineUtils.logError("CoreUtil", "paseAuthFailurJson", e);
                throw new ApiException("协议解析错误 - ProtocolException");
            }
            // After the error checks pass, the JSON is parsed again to fill the plan. A reply with
            // no "regeocode" object returns an empty plan.
            RoutePlan routePlan = new RoutePlan();
            try {
                JSONObject regeocode = new JSONObject(json).optJSONObject("regeocode");
                if (regeocode == null) {
                    return routePlan;
                }
                routePlan.name = CoroutineUtils.optString("formatted_address", regeocode);
                JSONObject addressComponent = regeocode.optJSONObject("addressComponent");
                if (addressComponent != null) {
                    CoroutineUtils.parseAddressComponent(addressComponent, routePlan);
                }
                routePlan.remark = CoroutineUtils.parseRemark(regeocode);
                JSONArray roads = regeocode.optJSONArray("roads");
                if (roads != null) {
                    CoroutineUtils.parseRoads(roads, routePlan);
                }
                JSONArray roadInters = regeocode.optJSONArray("roadinters");
                if (roadInters != null) {
                    CoroutineUtils.parseRoadInters(roadInters, routePlan);
                }
                JSONArray aois = regeocode.optJSONArray("aois");
                if (aois != null) {
                    CoroutineUtils.parseAois(aois, routePlan);
                }
                return routePlan;
            } catch (JSONException e) {
                CoroutineUtils.logError("ReverseGeocodingHandler", "paseJSON", e);
                return routePlan;
            }
        }
        return result;
    }

    
    @Override
    public final String getCacheScope() {
        // Every request of this type uses the same fixed cache scope string.
        return "sea";
    }
}
