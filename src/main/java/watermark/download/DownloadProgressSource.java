/*
 * Wraps a response body's source so every read adds to a running byte count. When the body's
 * length is known, each read posts the percentage done to the main thread for the font download
 * dialog. The total length comes from the delegate of the owning DownloadResponseBody.
 */
package watermark.download;

import app.dispatch.IndexedRunnable;
import app.ui.dialog2.DownloadFontDialog;
import mainthread.MainThread;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import progress.DownloadProgressListener;

import java.io.IOException;

public final class DownloadProgressSource extends ForwardingSource {
    public final DownloadResponseBody downloadBody;
    public long totalBytesRead;

    public DownloadProgressSource(DownloadResponseBody responseBody, BufferedSource source) {
        super(source);
        this.totalBytesRead = 0L;
        this.downloadBody = responseBody;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        // Reads at most 8192 bytes per call whatever byteCount asks for; -1 marks the end of the
        // stream and adds nothing to the total.
        long read = super.read(sink, 8192L);
        this.totalBytesRead += read != -1 ? read : 0L;
        long contentLength = downloadBody.delegate.contentLength();
        if (contentLength > 0) {
            DownloadProgressListener listener = downloadBody.listener;
            if (listener != null) {
                // For example, 4096 of 16384 bytes gives 25; the multiply is done in long, so
                // large files do not overflow before the division.
                int totalProgress = (int) ((this.totalBytesRead * 100) / contentLength);
                DownloadFontDialog dialog = (DownloadFontDialog) listener.target;
                MainThread.handler.post(new IndexedRunnable(totalProgress, 2, dialog));
            }
        }
        return read;
    }
}
