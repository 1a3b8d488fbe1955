/*
 * Singleton d1_2 named "protected_static", created with a true flag. It overrides only the display
 * text and c, which returns c1.g_2.c.
 */
package visibility;

import bb.c1;
import bb.d1_2;

public final class ProtectedStaticVisibility extends d1_2 {
    public static final ProtectedStaticVisibility instance = new ProtectedStaticVisibility();

    public ProtectedStaticVisibility() {
        super("protected_static", true);
    }

    @Override
    public String b() {
        return "protected/*protected static*/";
    }

    @Override
    public d1_2 c() {
        return c1.g_2.c;
    }
}
