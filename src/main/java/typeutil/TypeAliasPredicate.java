/*
 * A single-argument function, shared as INSTANCE, that returns true only when the j1_2 argument's
 * classifier is a w0_2 whose c_5() is a v0_2.
 */
package typeutil;

import bb.g_2;
import bb.v0_2;
import bb.w0_2;

import na.l_2;

import oa.k_2;

import qc.a0_2;
import qc.j1_2;

public final class TypeAliasPredicate extends k_2 implements l_2 {
    public static final TypeAliasPredicate INSTANCE = new TypeAliasPredicate();

    public TypeAliasPredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        a0_2 type = (j1_2)obj;
        g_2 classifier = type.V0().e();
        // The boolean result is autoboxed to Boolean to fit the Object return type.
        return classifier != null && (classifier instanceof w0_2) && ((w0_2)classifier).c_5() instanceof v0_2;
    }
}
