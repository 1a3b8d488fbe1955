/*
 * Prepares an activity's window for coloured system bars. It drops the title feature and the
 * translucent flags, then sets the status bar appearance in the way that suits the ROM type cached
 * in RomUtils.romType, and finally applies the status and navigation bar colours. Types 1 and 2
 * first try vendor window flags through reflection and fall back to SystemBarStyle.applyAppearance
 * when that fails; type 3 calls applyAppearance directly. Every exception is caught and printed,
 * so a failure part-way leaves the remaining steps undone without reaching the caller.
 */
package statusbar;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import androidx.appcompat.app.AppCompatActivity;

public final class StatusBarHelper {

    /**
     * The screens' entry: the style's colours, or transparent bars when style is null.
     */
    public static void setup(AppCompatActivity activity, StatusBarStyle style, int flags) {
        // A null style makes both colours transparent, which also makes lightStatusBar true below.
        applyStatusBarStyle(activity, style != null ? style.getStatusBarColor() : Color.TRANSPARENT,
                style != null ? style.getNavigationBarColor() : Color.TRANSPARENT);
    }

    public static void applyStatusBarStyle(final AppCompatActivity activity,
                                           int statusBarColor, int navigationBarColor) {
        try {

            final Window window = activity.getWindow();
            // requestFeature throws once the window's content is set. The outer catch then
            // swallows the exception and nothing below runs, so this call must come before
            // setContentView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Only a fully transparent colour, 0, counts as light; any other colour gives false,
            // however pale it is.
            boolean lightStatusBar = statusBarColor == Color.TRANSPARENT;

            // ROM type is detected once and cached: 1 = MIUI, 2 = Flyme, 3 = other
            Integer romType = RomUtils.romType;
            if (romType == null) {
                String miuiVersionName = RomUtils.getMiuiVersion();
                boolean isMiui = false;
                // An empty version, or one that is not an integer, leaves isMiui false. The parse
                // error is printed, not thrown. For example, "6" gives true and "3" gives false.
                if (!TextUtils.isEmpty(miuiVersionName)) {
                    try {
                        isMiui = Integer.parseInt(miuiVersionName) >= 4;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isMiui) {
                    romType = 1;
                } else {
                    // A getFlymeVersion of 4 or more gives type 2; anything else gives type 3.
                    romType = RomUtils.getFlymeVersion() >= 4 ? 2 : 3;
                }
                RomUtils.romType = romType;
            }
            int rom = romType;
            if (rom == 1) {
                // The cached type holds no version number, so the version is read and parsed
                // again. A failed parse leaves 0, which takes the below-7 branch.
                String version = RomUtils.getMiuiVersion();
                int miuiVersion = 0;
                if (!TextUtils.isEmpty(version)) {
                    try {
                        miuiVersion = Integer.parseInt(version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Below 7, an extra window flag is set by reflection. If the class, the field or
                // the method is missing, or the call fails, applyAppearance is used instead.
                if (miuiVersion < 7) {
                    SystemBarStyle.applyFlags(activity, false, false);
                    //noinspection rawtypes
                    Class clazz = activity.getWindow().getClass();
                    try {
                        Class layoutParams =
                                Class.forName("android.view.MiuiWindowManager$LayoutParams");
                        // The flag is a static field, so the object passed to getInt is not used
                        // for the lookup.
                        int darkModeFlag = layoutParams
                                .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                                .getInt(layoutParams);
                        Method extraFlagField =
                                clazz.getMethod("setExtraFlags",
                                        int.class, int.class);
                        extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);
                    } catch (Exception e) {
                        SystemBarStyle.applyAppearance(activity, false, false, lightStatusBar);
                    }
                } else {
                    SystemBarStyle.applyAppearance(activity, false, false, lightStatusBar);
                }
            } else if (rom == 2) {
                SystemBarStyle.applyFlags(activity, false, false);
                try {
                    // The dark-icon bit is cleared in the vendor flag field of the window
                    // attributes and written back with setAttributes. The bit's value comes from a
                    // static field, hence getInt(null).
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    // value & ~bit clears only that bit. For example, flags 0b1010 with bit 0b0010
                    // give 0b1000.
                    meizuFlags.setInt(lp, value & (~bit));
                    activity.getWindow().setAttributes(lp);
                    // From version 7 on, applyAppearance is also called after the flag change. On
                    // any failure in this block, applyAppearance runs in the catch instead.
                    if (RomUtils.getFlymeVersion() >= 7) {
                        SystemBarStyle.applyAppearance(activity, false, false, lightStatusBar);
                    }
                } catch (Exception e) {
                    SystemBarStyle.applyAppearance(activity, false, false, lightStatusBar);
                }
            } else if (rom == 3) {
                SystemBarStyle.applyAppearance(activity, false, false, lightStatusBar);
            }
            // setStatusBarColor and setNavigationBarColor take effect only while the window draws
            // the system bar backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navigationBarColor);
        } catch (Exception e) {
            // Failures end up only in the log; the caller gets no signal.
            e.printStackTrace();
        }
    }

}
