/*
 * Dialog that covers the whole screen with a transparent, undimmed, unanimated window and draws
 * edge to edge under the system bars. The constructor configures the window and registers
 * BackPressCallback. Each setContentView attaches an InsetsApplier that keeps the latest insets in
 * insetsHolder. onAttachedToWindow then turns off decor fitting.
 */
package fullscreendialog;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import app.dialog.DialogContext;

import kotlin.jvm.internal.Intrinsics;

public final class FullScreenDialog extends AppCompatDialog {

    /**
     * Stores the most recent insets. The view argument is only checked for null.
     */
    public static final class InsetsHolder {
        public WindowInsetsCompat insets;

        public InsetsHolder(View v, WindowInsetsCompat insets) {
            Intrinsics.checkNotNullParameter(v, "v");
            this.insets = insets;
        }
    }

    /**
     * Null until the first insets dispatch, after which InsetsApplier creates it and then keeps it
     * updated.
     */
    public InsetsHolder insetsHolder;
    /**
     * Set to true by the only constructor shown, which turns decor fitting off in
     * onAttachedToWindow.
     */
    public final boolean isEdgeToEdge;

    @Override
    public void setContentView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.setContentView(view);
        // Registered after super so it lands on the view now set as content. It replaces any
        // insets listener set earlier on that view.
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsApplier(this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.setContentView(view, params);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsApplier(this));
    }

    public FullScreenDialog(DialogContext context) {
        super(context, 0);
        this.isEdgeToEdge = true;
        // It must be requested before any content is set.
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // Zero means the window gets no enter or exit animation.
        window.setWindowAnimations(0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // No dimming behind the dialog, so it looks like part of the screen.
        params.dimAmount = 0.0f;
        // Translucent, so the transparent background below really shows through.
        params.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Content may extend into the display cutout on the short edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(params);
        // Clearing decor padding lets the content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        BackPressCallback onBackPressed = BackPressCallback.instance;
        Intrinsics.checkNotNullParameter(dispatcher, "<this>");
        Intrinsics.checkNotNullParameter(onBackPressed, "onBackPressed");
        // The callback is enabled and has no lifecycle owner, so it handles every back press for
        // the dialog's life. The dialog's own default back handling is therefore never reached.
        OnBackPressedDispatcherKt.addCallback(dispatcher, null, true, onBackPressed);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            // With isEdgeToEdge true, the decor stops fitting system windows, so content lays out
            // under the status and navigation bars.
            WindowCompat.setDecorFitsSystemWindows(window, !this.isEdgeToEdge);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
