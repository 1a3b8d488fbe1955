/*
 * Continuation frame for a suspending onModeSelected call on ModeChangeHandler. It keeps the
 * resume value and the state label, and on resume calls back into host.onIndexSelected with index
 * 0 and itself.
 */
package app.main.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.evradex.watermark.ui.main.BottomActionHolder$onEssentialPermissionsGranted$1", f = "BottomActionHolder.kt", l = 273, m = "onModeSelected")
public final class OnModeSelectedContinuation extends ContinuationImpl {
    public final ModeChangeHandler host;
    public ModeChangeHandler owner;
    public int state;
    public Object result;

    public OnModeSelectedContinuation(ModeChangeHandler modeChangeHandler, Continuation<? super OnModeSelectedContinuation> continuation) {
        super((Continuation) continuation);
        this.host = modeChangeHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resume, so the suspending function can tell
        // this frame apart from a fresh call and continue from its saved state.
        this.state |= Integer.MIN_VALUE;
        return this.host.onIndexSelected(0, this);
    }
}
