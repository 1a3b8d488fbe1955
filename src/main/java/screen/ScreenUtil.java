/*
 * Screen-size and unit helpers. getScreenRect measures once, through the current activity's window
 * bounds when possible and through the default display's metrics otherwise. It caches the result
 * in screenRect, and every later call returns that cached Rect. dpToPx converts using the display
 * density of the app context.
 */
package screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import appcontext.AppContextHolder;
import androidx.core.content.ContextCompat;
import device.DeviceInfo;

/**
 * 用于提供 屏幕相关的帮助类和扩展函数
 */
public final class ScreenUtil {

    /**
     * Public and mutable: setting it back to null makes the next getScreenRect measure again.
     */
    public static Rect screenRect;

    public static final Rect getScreenRect() {
        if (screenRect == null) {
            Activity activity = AppContextHolder.getCurrentActivity();
            // The window-bounds path is skipped when no activity is current or when osName equals
            // either of the two listed values.
            if (activity != null && !"harmonyos".equals(DeviceInfo.getInstance().osName)
                    && !"magicui".equals(DeviceInfo.getInstance().osName)) {
                Rect rect = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
                // A new Rect is built from the bounds, so the cache holds its own object.
                screenRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);
            } else {
                // If the window manager or its display is missing, metrics stay zero and a 0×0
                // rect is cached.
                DisplayMetrics metrics = new DisplayMetrics();
                Context appContext = AppContextHolder.getAppContext();
                WindowManager wm = ContextCompat.getSystemService(appContext, WindowManager.class);
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    if (display != null) {
                        display.getMetrics(metrics);
                    }
                }
                screenRect = new Rect(
                        0,
                        0,
                        metrics.widthPixels,
                        metrics.heightPixels
                );
            }
        }
        return screenRect;
    }

    public static final float dpToPx(float dp) {
        // For example, at density 2.0, 8 dp gives 16.0 px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                AppContextHolder.getAppContext().getResources().getDisplayMetrics()
        );
    }

    public static final int dpToPxInt(int dp) {
        // The cast truncates toward zero: 3 dp at density 1.5 is 4.5 px, returned as 4.
        return (int) dpToPx(dp);
    }
}
