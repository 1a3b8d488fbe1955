/*
 * Singleton d1_2 named "protected_and_package", created with a true flag. Method a returns 0 for
 * an equal value, null for c1.b_2.c, 1 for c1.e_2.c or c1.f_2.c, and -1 otherwise. b gives the
 * display text, and c returns c1.g_2.c.
 */
package visibility;

import bb.c1;
import bb.d1_2;

import kotlin.jvm.internal.Intrinsics;

public final class ProtectedAndPackageVisibility extends d1_2 {
    public static final ProtectedAndPackageVisibility instance = new ProtectedAndPackageVisibility();

    public ProtectedAndPackageVisibility() {
        super("protected_and_package", true);
    }

    @Override
    public Integer a(d1_2 visibility) {
        boolean isContained;
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        if (Intrinsics.areEqual(this, visibility)) {
            return 0;
        }
        // The result is null here rather than a sign, so callers of a must handle a null Integer
        // for c1.b_2.c.
        if (visibility == c1.b_2.c) {
            return null;
        }
        if (visibility == c1.e_2.c) {
            isContained = true;
        } else {
            isContained = visibility == c1.f_2.c;
        }
        if (isContained) {
            return 1;
        }
        return -1;
    }

    @Override
    public String b() {
        return "protected/*protected and package*/";
    }

    @Override
    public d1_2 c() {
        return c1.g_2.c;
    }
}
