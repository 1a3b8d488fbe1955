/*
 * Immutable pair of an int code and a byte array, where the constructor stores the array reference
 * as passed.
 */
package app.openid;

import android.support.annotation.NonNull;

public final class ResultPacket {
    public final int code;

    public final byte[] data;

    public ResultPacket(int code, @NonNull byte[] data) {
        super();
        this.code = code;
        this.data = data;
    }
}
