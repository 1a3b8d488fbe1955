package app.constants;

import z9.q_2;

public final class Defaults
{
    /**
     * A compile-time constant, so reading it is inlined and does not run the static block below.
     */
    public static final int DEFAULT_VALUE = 0;

    static {
        // reads the shared instance so its class is initialized with this one
        q_2 unit = q_2.a;
    }
}
