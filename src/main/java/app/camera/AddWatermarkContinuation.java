/*
 * Holds the saved state of a suspended addWatermark call on CameraHelper: the state index, the
 * processor function, the input and output files and the last resumed value. When the coroutine
 * resumes, invokeSuspend stores that value, sets the sign bit of stateIndex and calls back into
 * owner.addWatermark with null arguments and this object as the continuation.
 */
package app.camera;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.evradex.watermark.camera.CameraHelper", f = "CameraHelper.kt", l = {448, 470, 474, 485}, m = "addWatermarkToVideo")
public final class AddWatermarkContinuation extends ContinuationImpl {

    public final CameraHelper owner;
    public int stateIndex;
    public Function2 processor;
    public File inputFile;
    public File outputFile;
    public Object result;
    public Object targetFile;
    public Object sourceFile;

    public AddWatermarkContinuation(CameraHelper cameraHelper, Continuation<? super AddWatermarkContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = cameraHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateIndex |= Integer.MIN_VALUE;
        return this.owner.addWatermark(null, null, null, null, this);
    }
}
