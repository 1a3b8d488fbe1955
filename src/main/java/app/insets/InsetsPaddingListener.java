package app.insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listens for a view's first attach, then unregisters itself and sets the attached view's bottom
 * padding to the navigation bar inset. Root insets are read at attach time; when none are
 * available, the bottom padding becomes 0.
 */
public final class InsetsPaddingListener implements View.OnAttachStateChangeListener {
    public final View view;

    public InsetsPaddingListener(View view) {
        this.view = view;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Removing itself first makes the padding update happen once per registration rather than
        // on every reattach.
        this.view.removeOnAttachStateChangeListener(this);
        WindowInsetsCompat insetsCompat = ViewCompat.getRootWindowInsets(view);

        Insets insets = null;
        if (insetsCompat != null) {
            insets = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
            Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        }
        // Zero applies when the root has no insets yet, which clears any existing bottom padding.
        int paddingBottom = insets != null ? insets.bottom : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Nothing happens on detach; the listener has already unregistered during attach.
        Intrinsics.checkNotNullParameter(v, "view");
    }
}
