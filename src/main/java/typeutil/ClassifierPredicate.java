/*
 * A single-argument function, shared as INSTANCE, that casts its argument to j1_2, reads its
 * classifier through V0().e(), and returns true only for a v0_2 or a w0_2.
 */
package typeutil;

import bb.g_2;
import bb.v0_2;
import bb.w0_2;

import na.l_2;

import oa.k_2;

import qc.a0_2;
import qc.j1_2;

public final class ClassifierPredicate extends k_2 implements l_2 {
    public static final ClassifierPredicate INSTANCE = new ClassifierPredicate();

    public ClassifierPredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not a j1_2 throws ClassCastException.
        a0_2 type = (j1_2)obj;
        g_2 classifier = type.V0().e();
        return Boolean.valueOf(classifier != null && (classifier instanceof v0_2 || classifier instanceof w0_2));
    }
}
