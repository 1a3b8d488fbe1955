/*
 * Holds emitFunction, the shared FlowCollector.emit reference exposed as a three-argument
 * function, set up once when the class loads.
 */
package dalvelin;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.flow.FlowCollector;

import oa.z_2;

public final class SafeCollectorKt {
    public static final Function3<FlowCollector<Object>, Object, Continuation<? super Unit>, Object> emitFunction;

    static {
        EmitFunctionReference reference = EmitFunctionReference.instance;
        z_2.c(3, reference);
        emitFunction = reference;
    }
}
