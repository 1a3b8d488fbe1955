/*
 * Sets layout flags on the window's decor view and then, through the androidx insets controller,
 * the colour of the status bar icons.
 */
package statusbar;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Lays the content out under the system bars, and picks light or dark status bar icons.
 */
public final class SystemBarStyle {

    /** Lets the content reach under the status bar and, when hideNavigation, the navigation bar. */
    public static void applyFlags(Activity activity, boolean fullscreen, boolean hideNavigation) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_STABLE is always set, so the insets the content sees stay fixed as the bars show
        // and hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (fullscreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (hideNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // This replaces the whole flag set, so any earlier flag not requested here is cleared.
        decor.setSystemUiVisibility(flags);
    }

    /** As applyFlags, then dark icons on a light (transparent) status bar when lightStatusBar. */
    public static void applyAppearance(Activity activity, boolean fullscreen, boolean hideNavigation, boolean lightStatusBar) {
        // Flags go first: on older releases the compat controller keeps the light-icon choice in
        // the same systemUiVisibility value, and applyFlags would overwrite it.
        applyFlags(activity, fullscreen, hideNavigation);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(lightStatusBar);
    }
}
