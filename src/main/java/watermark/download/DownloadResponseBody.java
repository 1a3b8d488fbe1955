/*
 * Wraps a ResponseBody so that content type and length pass through to the original body. Its
 * source is replaced with a buffered DownloadProgressSource, so anything reading the body reports
 * progress to listener.
 */
package watermark.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;
import progress.DownloadProgressListener;

public final class DownloadResponseBody extends ResponseBody {
    public BufferedSource bufferedSource;
    public final ResponseBody delegate;
    public final DownloadProgressListener listener;

    public DownloadResponseBody(ResponseBody responseBody, DownloadProgressListener listener) {
        this.delegate = responseBody;
        this.listener = listener;
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final BufferedSource source() {
        // The wrapped source is created once and reused, so repeated source calls share one
        // running byte count.
        if (this.bufferedSource == null) {
            BufferedSource source = delegate.source();
            bufferedSource = Okio.buffer(new DownloadProgressSource(this, source));
        }
        return this.bufferedSource;
    }
}
