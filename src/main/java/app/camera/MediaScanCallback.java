/*
 * Coroutine block that reports the outcome of a session to a result callback. create copies the
 * session, output file and callback into a new instance, and invoke runs it at once without
 * suspending. invokeSuspend treats the run as successful only when session.i is non-null and its
 * field a is 0. On success the output file is handed to the media scanner as video/mp4 and the
 * callback gets the file. Otherwise the callback gets null and an error text.
 */
package app.camera;

import android.media.MediaScannerConnection;

import appcontext.AppContextHolder;

import h0.h0_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

/**
 * 水印视频生成后的结果处理
 */
@DebugMetadata(c = "com.evradex.watermark.camera.CameraHelper$addWatermarkToVideo$3", f = "CameraHelper.kt", l = {}, m = "invokeSuspend")
public final class MediaScanCallback extends SuspendLambda implements Function2 {

    // FFmpeg 执行会话
    public final t4.a_2 session;

    // 输出文件对象
    public final File outputFile;

    // 结果回调：成功时传入文件，失败时传入错误信息
    public final Function2<File, String, Unit> callback;

    public MediaScanCallback(t4.a_2 session, File file, Function2<? super File, ? super String, Unit> callback, Continuation<? super MediaScanCallback> continuation) {
        super(2, (Continuation) continuation);
        this.session = session;
        this.outputFile = file;
        this.callback = (Function2<File, String, Unit>) callback;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        File outputFile = this.outputFile;
        Function2<File, String, Unit> callback = this.callback;
        return (Continuation<Unit>) (Continuation) new MediaScanCallback(this.session, outputFile, callback, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaScanCallback) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /*
     * 根据 FFmpeg 返回码通知结果，成功时先让媒体库扫描输出文件。
     */
    @Override
    public final Object invokeSuspend(Object result) {
        Object oA = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any callback runs.
        ResultKt.throwOnFailure(result);

        // 返回码为 0 表示执行成功
        boolean success = false;
        t4.e_2 returnCode = this.session.i;
        // A null value from session.i counts as failure, and the error text then ends in the
        // string null.
        if (returnCode != null && returnCode.a == 0) {
            success = true;
        }

        Function2<File, String, Unit> callback = this.callback;
        if (success) {
            // scanFile runs asynchronously, so the callback below gets the file while the scan may
            // still be in progress.
            File outputFile = this.outputFile;
            // 媒体文件扫描
            MediaScannerConnection.scanFile(AppContextHolder.getContext(), new String[]{outputFile.getAbsolutePath()},
                    new String[]{"video/mp4"}, new h0_2());

            // 回调成功结果
            callback.invoke(outputFile, null);
        } else {
            // 回调失败信息
            callback.invoke(null, "FFmpeg 执行失败，代码：" + returnCode);
        }

        return Unit.INSTANCE;
    }
}
