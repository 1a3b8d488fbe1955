/*
 * Static helpers for drawables. One stacks a second drawable, centred, on top of a first and sizes
 * it to fit. One prepares a drawable for tinting. One returns a state set that includes the
 * checked state. The helpers keep no state and do not depend on each other.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

public final class DrawableUtils {

    /**
     * Layers second centred over first. If either one is null, the other is returned as it is.
     */
    public static Drawable combineDrawables(Drawable first, Drawable second) {
        int layerWidth;
        int layerHeight;
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{first, second});
        // Layer 1 (second) is sized to fit inside first while keeping its own aspect ratio. An
        // intrinsic size of -1 means second has no size of its own, so it takes first's size
        // instead.
        if (second.getIntrinsicWidth() != -1 && second.getIntrinsicHeight() != -1) {
            if (second.getIntrinsicWidth() > first.getIntrinsicWidth() || second.getIntrinsicHeight() > first.getIntrinsicHeight()) {
                float secondRatio = (float) second.getIntrinsicWidth() / second.getIntrinsicHeight();
                // A second that is wider in ratio is bound by width. For example, first 100x100
                // and second 200x100 give a ratio of 2.0, so the layer becomes 100x50. A
                // relatively taller second takes first's height instead.
                if (secondRatio >= (float) first.getIntrinsicWidth() / first.getIntrinsicHeight()) {
                    layerWidth = first.getIntrinsicWidth();
                    layerHeight = (int) (layerWidth / secondRatio);
                } else {
                    layerHeight = first.getIntrinsicHeight();
                    layerWidth = (int) (layerHeight * secondRatio);
                }
            } else {
                // A second that is no larger than first on either axis keeps its own size, e.g.
                // 50x40 inside 100x100.
                layerWidth = second.getIntrinsicWidth();
                layerHeight = second.getIntrinsicHeight();
            }
        } else {
            layerWidth = first.getIntrinsicWidth();
            layerHeight = first.getIntrinsicHeight();
        }
        layerDrawable.setLayerSize(1, layerWidth, layerHeight);
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
        return layerDrawable;
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (drawable == null) {
            return null;
        }
        // The drawable is mutated only when a tint is given, so a drawable that shares constant
        // state with others is not changed for them. The mode is set only when it is also
        // non-null.
        if (tint != null) {
            drawable = drawable.mutate();
            if (tintMode != null) {
                DrawableCompat.setTintMode(drawable, tintMode);
            }
        }
        return drawable;
    }

    public static int[] addCheckedState(int[] stateSet) {
        // Returns stateSet itself if state_checked is found before any 0 entry. Otherwise, if a 0
        // entry is found, it is overwritten with state_checked in a copy, e.g. {a, 0} gives {a,
        // checked}. With no 0 entry, a copy one element longer gets checked appended. The input
        // array is never modified.
        int i = 0;
        while (i < stateSet.length) {
            int state = stateSet[i];
            if (state != android.R.attr.state_checked) {
                if (state != 0) {
                    i++;
                } else {
                    int[] newSet = stateSet.clone();
                    newSet[i] = android.R.attr.state_checked;
                    return newSet;
                }
            } else {
                return stateSet;
            }
        }
        int[] newSet2 = Arrays.copyOf(stateSet, stateSet.length + 1);
        newSet2[stateSet.length] = android.R.attr.state_checked;
        return newSet2;
    }
}
