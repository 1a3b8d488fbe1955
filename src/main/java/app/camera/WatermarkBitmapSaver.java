/*
 * Coroutine block that writes a bitmap to a file as PNG and returns the Boolean result of
 * compress. create and invoke build a fresh instance with the same file and bitmap and run it at
 * once without suspending. Any exception, checked or unchecked, propagates to the caller unchanged
 * through rethrow.
 */
package app.camera;

import android.graphics.Bitmap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 水印位图保存器
 */
@DebugMetadata(c = "com.evradex.watermark.camera.CameraHelper$addWatermarkToVideo$2", f = "CameraHelper.kt", l = {}, m = "invokeSuspend")
public final class WatermarkBitmapSaver extends SuspendLambda implements Function2 {

    // 位图写入的目标文件
    public final File file;

    // 要保存的水印位图
    public final Bitmap bitmap;

    public WatermarkBitmapSaver(File file, Bitmap bitmap, Continuation<? super WatermarkBitmapSaver> continuation) {
        super(2, (Continuation) continuation);
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new WatermarkBitmapSaver(this.file, this.bitmap, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WatermarkBitmapSaver) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    /*
     * 将位图以 PNG 格式写入文件
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Object oA = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // Opening the stream throws FileNotFoundException if the file cannot be created, for
            // example when its folder is missing. No stream exists at that point, so nothing needs
            // closing.
            FileOutputStream outputStream = new FileOutputStream(this.file);
            Bitmap bitmap = this.bitmap;
            Boolean compressed;
            try {
                // The quality value 100 has no effect for PNG, which is lossless.
                compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // closeFinally closes the stream, and if close also fails it attaches that
                    // failure to th as suppressed. The compress error therefore stays the one
                    // thrown.
                    CloseableKt.closeFinally(outputStream, th);
                }
            }
            CloseableKt.closeFinally(outputStream, null);
            // A false result means compress reported failure; it is returned as a value, not
            // thrown.
            return compressed;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
