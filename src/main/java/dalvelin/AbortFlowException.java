/*
 * Cancellation that carries a value, used to stop a flow once no more elements are needed.
 */
package dalvelin;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Object value;

    public AbortFlowException(Object value) {
        super("Flow was aborted, no more elements needed");
        this.value = value;
    }

    /**
     * Leaves the stack trace empty, which keeps creating and throwing this exception cheap.
     */
    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
