/*
 * Turns the value in an n_2 box into a two-character lowercase hex string, using the same masking
 * and format as HexByteFormatter, through a shared singleton function instance.
 */
package app.hex;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import z9.n_2;

public final class HexByteFormatterAlt extends Lambda implements Function1 {

    public static final HexByteFormatterAlt INSTANCE = new HexByteFormatterAlt();

    public HexByteFormatterAlt() {
        super(1);
    }

    @Override
    public final Object invoke(Object box) {
        // For a of -16, masking gives 240 and the output is "f0"; values from 0 to 15 get a
        // leading zero.
        String formatted = String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((n_2) box).a & 0xff)}, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }
}
