/*
 * Coroutine body that downloads one file from url into targetDir/fileName and returns a kotlin
 * Result holding the File or a failure. If a file of that name already exists, it is returned
 * without any request. Otherwise the code builds a fresh OkHttpClient whose ProgressInterceptor
 * wraps the response body, so reading it reports progress to progressListener. It then runs the
 * call synchronously and copies the body into the file. Non-success HTTP statuses and any
 * Exception raised along the way come back as failure Results instead of propagating.
 */
package watermark.download;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import progress.DownloadProgressListener;

import helper.CloseHelper;

import app.openid.StreamUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.internal.connection.RealCall;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@DebugMetadata(c = "com.evradex.feat.watermark.util.download.WatermarkDownloader$downloadResource$2", f = "WatermarkDownloader.kt", l = {}, m = "invokeSuspend")
public final class DownloadResourceAction extends SuspendLambda implements Function2 {
    public final File targetDir;
    public final String fileName;
    public final String url;
    public final DownloadProgressListener progressListener;

    public DownloadResourceAction(DownloadProgressListener progressListener, File targetDir, String fileName, String url, Continuation continuation) {
        super(2, continuation);
        this.targetDir = targetDir;
        this.fileName = fileName;
        this.url = url;
        this.progressListener = progressListener;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies the captured arguments into a new instance bound to the given continuation;
        // invoke then runs that copy, so each invocation gets its own state.
        return (Continuation<Unit>) (Continuation) new DownloadResourceAction(this.progressListener, this.targetDir, this.fileName, this.url, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadResourceAction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File targetDir = this.targetDir;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows before any work starts.
        ResultKt.throwOnFailure(obj);
        try {
            File outFile = new File(targetDir, this.fileName);
            // Existence alone counts as complete; the file's size or content is not checked.
            if (outFile.exists()) {
                return new Result(outFile);
            }
            // The mkdirs result is ignored; if the directory is missing, opening the output stream
            // throws and the catch below turns that into a failure Result.
            targetDir.mkdirs();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(this.url);
            Request request = requestBuilder.build();
            DownloadProgressListener progressListener = this.progressListener;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // A new client is built for each download, so this interceptor only reports on this
            // one request.
            builder.interceptors().add(new ProgressInterceptor(progressListener));
            // execute blocks the calling thread until the response headers arrive.
            Response response = new RealCall(new OkHttpClient(builder), request, false).execute();
            // The response is closed before returning, and the failure message includes the HTTP
            // code and message.
            if (!response.isSuccessful()) {
                response.close();
                return new Result(ResultKt.createFailure(new Exception("字体下载失败(" + response.code() + "): " + response.message())));
            }
            ResponseBody body = response.body();
            // If the body or its stream is null, the copy is skipped and outFile is still returned
            // as a success.
            if (body != null) {
                InputStream inputStream = body.byteStream();
                if (inputStream != null) {
                    // Copy into the file; both streams are closed even when a step fails
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                        long copied;
                        try {
                            // The copy pulls bytes through the progress-reporting source, so the
                            // dialog is updated while this call runs.
                            copied = StreamUtils.copyTo(inputStream, fileOutputStream);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseHelper.closeFinally(fileOutputStream, th);
                                // A partial file would be taken for a whole download next time.
                                outFile.delete();
                                throw th2;
                            }
                        }
                        CloseHelper.closeFinally(fileOutputStream, null);
                        new Long(copied);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            CloseHelper.closeFinally(inputStream, th);
                            throw th2;
                        }
                    }
                    CloseHelper.closeFinally(inputStream, null);
                }
            }
            return new Result(outFile);
        } catch (Exception e) {
            return new Result(ResultKt.createFailure(e));
        }
    }
}
