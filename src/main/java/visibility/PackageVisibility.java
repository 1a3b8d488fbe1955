/*
 * Singleton d1_2 named "package", created with a false flag. Method a returns 0 for itself, 1 for
 * c1.e_2.c or c1.f_2.c, and -1 for anything else. b gives the display text, and c returns
 * c1.g_2.c.
 */
package visibility;

import bb.c1;
import bb.d1_2;

import kotlin.jvm.internal.Intrinsics;

public final class PackageVisibility extends d1_2 {
    public static final PackageVisibility instance = new PackageVisibility();

    public PackageVisibility() {
        super("package", false);
    }

    @Override
    public Integer a(d1_2 visibility) {
        boolean isContained;
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        // Identity is checked first, so this instance compares as 0 before the other cases are
        // tried.
        if (this == visibility) {
            return 0;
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
        return "public/*package*/";
    }

    @Override
    public d1_2 c() {
        return c1.g_2.c;
    }
}
