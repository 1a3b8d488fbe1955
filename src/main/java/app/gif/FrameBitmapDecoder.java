/*
 * Accepts every source. b casts the source to x4.a_2 and passes its b() result, with bitmapPool,
 * to h5.d.e; the requested size and options are ignored.
 */
package app.gif;

import a5.v_2;

import y4.j_2;

public final class FrameBitmapDecoder implements j_2 {

    public final b5.c_2 bitmapPool;

    public FrameBitmapDecoder(b5.c_2 bitmapPool)
    {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final boolean a(Object source, y4.h_2 options) {
        return true;
    }

    @Override
    public final v_2 b(Object source, int outWidth, int outHeight, y4.h_2 options) {
        x4.a_2 decoder = (x4.a_2) source;
        return h5.d.e(decoder.b(), bitmapPool);
    }
}
