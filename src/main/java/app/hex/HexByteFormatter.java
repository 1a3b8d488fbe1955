/*
 * Formats the value held in an n_2 box as exactly two lowercase hex digits, and exposes one shared
 * instance as a one-argument Kotlin function.
 */
package app.hex;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import z9.n_2;

public final class HexByteFormatter extends Lambda implements Function1 {

    public static final HexByteFormatter INSTANCE = new HexByteFormatter();

    public HexByteFormatter() {
        // The 1 passed to Lambda declares the function's arity, matching the single-argument
        // invoke below.
        super(1);
    }

    @Override
    public final Object invoke(Object box) {
        // Masking with 0xff keeps only the low eight bits as a value from 0 to 255, so a of -1
        // prints "ff"; %02x zero-pads, so 5 prints "05".
        String formatted = String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((n_2) box).a & 0xff)}, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }
}
