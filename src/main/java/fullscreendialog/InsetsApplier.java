/*
 * Insets listener for FullScreenDialog content. It records the latest insets in the dialog's
 * insetsHolder, creating the holder on the first call and updating it only when the insets differ.
 * It returns the insets unchanged, so they are not consumed.
 */
package fullscreendialog;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsApplier implements OnApplyWindowInsetsListener {
    public final FullScreenDialog host;

    public InsetsApplier(FullScreenDialog host) {
        this.host = host;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        FullScreenDialog target = host;
        Intrinsics.checkNotNullParameter(target, "this$0");
        Intrinsics.checkNotNullParameter(v, "v");
        FullScreenDialog.InsetsHolder insetsHolder = target.insetsHolder;
        if (insetsHolder == null) {
            target.insetsHolder = new FullScreenDialog.InsetsHolder(v, insets);
            target.getWindow();
        } else if (!Intrinsics.areEqual(insetsHolder.insets, insets)) {
            FullScreenDialog.InsetsHolder holder = target.insetsHolder;
            Intrinsics.checkNotNull(holder);
            holder.insets = insets;
        }
        return insets;
    }
}
