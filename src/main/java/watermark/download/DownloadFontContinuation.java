/*
 * Holds the resume state for WatermarkDownloader.downloadFont: the result it was resumed with and
 * a state label. When resumed, it calls downloadFont again with itself as the continuation. A
 * suspended marker is passed back unchanged, and any other value is wrapped in Result.
 */
package watermark.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Result;

@DebugMetadata(c = "com.evradex.feat.watermark.util.download.WatermarkDownloader", f = "WatermarkDownloader.kt", l = {78}, m = "downloadFont-0E7RQCE")
public final class DownloadFontContinuation extends ContinuationImpl {
    public Object result;
    public final WatermarkDownloader downloader;
    public int label;

    public DownloadFontContinuation(WatermarkDownloader watermarkDownloader, Continuation<? super DownloadFontContinuation> continuation) {
        super((Continuation) continuation);
        this.downloader = watermarkDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resumption, as opposed to a fresh
        // call.
        this.label |= Integer.MIN_VALUE;
        Object value = this.downloader.downloadFont(null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
