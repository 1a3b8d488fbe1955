/*
 * OkHttp interceptor that lets the request proceed unchanged, then rebuilds the response with its
 * body wrapped in DownloadResponseBody, so reading the body reports download progress to listener.
 */
package watermark.download;

import progress.DownloadProgressListener;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public final class ProgressInterceptor implements Interceptor {
    public final DownloadProgressListener listener;

    public ProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // Nothing is read here; progress starts only when the caller reads the returned body.
        Response response = chain.proceed(chain.request());
        Response.Builder builder = new Response.Builder(response);
        builder.body(new DownloadResponseBody(response.body(), this.listener));
        return builder.build();
    }
}
