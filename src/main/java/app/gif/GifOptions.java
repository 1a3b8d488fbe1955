/*
 * Declares two option keys with defaults. DECODE_FORMAT prefers ARGB_8888, and DISABLE_ANIMATION
 * defaults to false; StreamGifDecoder reads DISABLE_ANIMATION.
 */
package app.gif;

public final class GifOptions {

    public static final y4.g_2<y4.b_2> DECODE_FORMAT;
    public static final y4.g_2<Boolean> DISABLE_ANIMATION;


    static {
        DECODE_FORMAT = y4.g_2.a(y4.b_2.PREFER_ARGB_8888, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
        DISABLE_ANIMATION = y4.g_2.a(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
    }
}
