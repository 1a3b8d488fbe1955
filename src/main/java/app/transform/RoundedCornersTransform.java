/*
 * Rounds a bitmap's corners with a fixed positive radius, leaving the drawing to TransformUtils
 * and ignoring the requested output size. The radius feeds the disk cache key, equals and
 * hashCode, so transforms with the same radius compare equal and share cache entries.
 */
package app.transform;

import android.graphics.Bitmap;

import common.CoroutineUtils;
import task.TaskSpec;

import image.BitmapTransform;
import image.TransformUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import load.CacheKey;
import util.HashUtils;

// A transform that rounds the corners of images
public final class RoundedCornersTransform extends BitmapTransform {

    public static final byte[] ID_BYTES = "arch.potato.widget.image.transform.RoundedCorners".getBytes(CacheKey.CHARSET);

    public final int radius;

    public RoundedCornersTransform(int radius) {
        // Rejects zero and negative radii at construction, so every instance holds a radius of at
        // least 1.
        CoroutineUtils.checkArgument("roundingRadius must be greater than 0.", radius > 0);
        this.radius = radius;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as four big-endian bytes after the id bytes; for example, 16 adds
        // 00 00 00 10.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public final Bitmap transform(TaskSpec targetTaskSpec, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformUtils.roundedCorners(targetTaskSpec, toTransform, radius);
    }

    @Override
    public final boolean equals(Object object) {
        // Equality depends only on the radius, matching hashCode.
        if (!(object instanceof RoundedCornersTransform))
            return false;
        RoundedCornersTransform that = (RoundedCornersTransform) object;
        return radius == that.radius;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the radius; for example, radius 8 gives (8 + 527) * 31 +
        // 1003784289 = 1003800874.
        char[] chars = HashUtils.CHARS;
        // Constant-folded hash over the radius
        return (radius + 527) * 31 + 1003784289;
    }
}
