/*
 * Moves a view along with the keyboard animation. On each progress frame it computes how far the
 * IME inset exceeds the system bar inset on each side and passes the net shift to translateView.
 * When the animation ends it translates back to zero. The base translateView throws a
 * NullPointerException, so a subclass has to override it before either callback fires.
 */
package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class InsetsAnimationCallback extends WindowInsetsAnimationCompat.Callback {
    public final View view;
    public final int persistentInsetTypes;
    public final int deferredInsetTypes;
    /**
     * Always true as constructed; it gates only the reset in onEnd.
     */
    public final boolean enabled;

    public InsetsAnimationCallback(View view) {
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.view = view;
        this.persistentInsetTypes = WindowInsetsCompat.Type.systemBars();
        this.deferredInsetTypes = WindowInsetsCompat.Type.ime();
        this.enabled = true;
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        if (this.enabled) {
            // Returning to zero after the animation lets the final insets, rather than
            // translation, position the view.
            translateView(this.view, 0.0F, 0.0F);
        }
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        Intrinsics.checkNotNullParameter(runningAnimations, "runningAnimations");
        
        Insets deferredInsets = insets.getInsets(this.deferredInsetTypes);
        Intrinsics.checkNotNullExpressionValue(deferredInsets, "getInsets(...)");
        
        Insets persistentInsets = insets.getInsets(this.persistentInsetTypes);
        Intrinsics.checkNotNullExpressionValue(persistentInsets, "getInsets(...)");
        
        // Subtracting the system bar inset avoids counting space the bars already occupy, e.g. IME
        // bottom 900 minus bar bottom 120 gives 780.
        Insets insetsDiff = Insets.of(
            deferredInsets.left - persistentInsets.left,
            deferredInsets.top - persistentInsets.top,
            deferredInsets.right - persistentInsets.right,
            deferredInsets.bottom - persistentInsets.bottom
        );
        
        // Negative differences are clamped to zero, e.g. IME bottom 0 against bar bottom 120 would
        // give -120 and becomes 0, so no shift.
        Insets innerInsets = Insets.of(
            Math.max(insetsDiff.left, 0),
            Math.max(insetsDiff.top, 0),
            Math.max(insetsDiff.right, 0),
            Math.max(insetsDiff.bottom, 0)
        );
        
        // Opposite sides cancel: a bottom of 780 yields translateY -780, moving the view up by the
        // visible keyboard height.
        float translateX = innerInsets.left - innerInsets.right;
        float translateY = innerInsets.top - innerInsets.bottom;
        
        translateView(this.view, translateX, translateY);
        return insets;
    }

    public void translateView(View view, float translateX, float translateY) {
        // the base implementation is never meant to run
        throw null;
    }
}
