/*
 * Coroutine block that reports a caught exception to a result callback. It invokes the callback
 * with a null file and the exception's message, then completes with Unit. create builds a fresh
 * copy bound to the same callback and exception, and invoke runs that copy at once, so the block
 * never suspends.
 */
package app.camera;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.evradex.watermark.camera.CameraHelper$addWatermarkToVideo$4", f = "CameraHelper.kt", l = {}, m = "invokeSuspend")
public final class ErrorCallbackContinuation extends SuspendLambda implements Function2 {

    public final Function2<File, String, Unit> callback;

    public final Exception exception;

    public ErrorCallbackContinuation(Function2<? super File, ? super String, Unit> callback, Exception exception, Continuation<? super ErrorCallbackContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function2<File, String, Unit>) callback;
        this.exception = exception;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ErrorCallbackContinuation(this.callback, this.exception, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorCallbackContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object oA = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, so the callback is never
        // reached in that case.
        ResultKt.throwOnFailure(obj);

        // getMessage may return null; the callback then receives null for both the file and the
        // text.
        String message = this.exception.getMessage();
        this.callback.invoke(null, message);
        return Unit.INSTANCE;
    }
}
