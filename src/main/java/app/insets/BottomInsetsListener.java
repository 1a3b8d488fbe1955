/*
 * Applies the bottom window inset to a view while holding back the keyboard inset during a
 * keyboard animation. onPrepare sets insetsPending when an animation involving the IME starts.
 * While that flag is set, onApplyWindowInsets pads the view by the navigation bar inset alone and
 * stores the view and insets. onEnd clears the flag and re-dispatches the stored insets, so the
 * IME part lands once the animation is over. The bottom value goes either to padding or to the
 * dialog layout's own applier, and the insets are returned consumed.
 */
package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ui.dialog.BottomSheetDialogLayout;
import app.ui.dialog.FrameDialogLayout;
import app.ui.dialog.FrameDialogInsetsListener;

public class BottomInsetsListener extends WindowInsetsAnimationCompat.Callback implements OnApplyWindowInsetsListener {
    /**
     * The view and insets from the latest onApplyWindowInsets call, kept so onEnd can re-dispatch
     * them; both stay null until the first call.
     */
    public View view;
    public WindowInsetsCompat lastInsets;
    public boolean insetsPending;
    public final int systemInsetTypes;
    public final int deferredInsetTypes;

    public BottomInsetsListener() {
        // This dispatch mode lets the animation callbacks also reach the view's children instead
        // of stopping here.
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.systemInsetTypes = WindowInsetsCompat.Type.navigationBars();
        this.deferredInsetTypes = WindowInsetsCompat.Type.ime();
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // Only an animation whose mask includes the IME clears the flag; for example, a
        // navigation-bar-only animation ending leaves any pending IME deferral in place.
        if (this.insetsPending && (animation.getTypeMask() & this.deferredInsetTypes) != 0) {
            this.insetsPending = false;
            WindowInsetsCompat insetsCompat = this.lastInsets;
            if (insetsCompat != null) {
                View view = this.view;
                if (view != null) {
                    // Re-dispatching runs onApplyWindowInsets again with insetsPending now false,
                    // so the IME bottom is finally included.
                    ViewCompat.dispatchApplyWindowInsets(view, insetsCompat);
                }
            }
        }
    }

    @Override
    public final void onPrepare(WindowInsetsAnimationCompat animation) {
        // Setting the flag before the animation runs makes every onApplyWindowInsets during it use
        // navigation bars only.
        if ((animation.getTypeMask() & this.deferredInsetTypes) != 0) {
            this.insetsPending = true;
        }
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insetsCompat, List<WindowInsetsAnimationCompat> running) {
        Intrinsics.checkNotNullParameter(insetsCompat, "insets");
        Intrinsics.checkNotNullParameter(running, "runningAnims");
        // Insets pass through unchanged; this listener does not update padding frame by frame.
        return insetsCompat;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Stored before any early work so onEnd always has the most recent view and insets to
        // re-dispatch.
        this.view = view;
        this.lastInsets = insetsCompat;
        int typeMask = this.systemInsetTypes;
        // deferred types are only included while no animation is running
        if (!this.insetsPending) {
            typeMask |= this.deferredInsetTypes;
        }

        // For a combined mask, each side takes the largest inset among the types, e.g. nav bar
        // bottom 48 and IME bottom 800 give bottom 800.
        Insets insets = insetsCompat.getInsets(typeMask);
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");

        // This cast holds only for FrameDialogInsetsListener instances. Any other subclass throws
        // ClassCastException.
        FrameDialogLayout layout = ((FrameDialogInsetsListener) this).layout;
        BottomSheetDialogLayout.InsetApplier insetApplier = layout.getOnApplyBottomInset();
        // Without a custom applier the inset replaces only the bottom padding, leaving the other
        // three sides as they were.
        if (insetApplier == null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom);
        } else {
            // The applier is read again rather than reused, and is called with the view and the
            // bottom inset only.
            insetApplier = layout.getOnApplyBottomInset();
            if (insetApplier != null) {
                insetApplier.apply(view, insets.bottom);
            }
        }

        // Returning CONSUMED keeps descendants from receiving these insets after this view has
        // handled them.
        WindowInsetsCompat consumed = WindowInsetsCompat.CONSUMED;
        Intrinsics.checkNotNullExpressionValue(consumed, "CONSUMED");
        return consumed;
    }
}
