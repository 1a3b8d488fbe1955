/*
 * Reads system properties through the hidden SystemProperties class by reflection and turns them
 * into version values. Any failure there gives an empty string, which the callers turn into an
 * empty name or 0. romType is a shared cache that stays null until it is set.
 */
package statusbar;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

/**
 * Which system the phone runs: the MIUI version name and the Flyme major version, read from the
 * system properties; romType caches StatusBarHelper's result (1 MIUI, 2 Flyme, 3 other).
 */
public final class RomUtils {
    public static Integer romType;

    public static String getMiuiVersion() {
        // An absent property gives an empty string; a value such as "V12" becomes "12".
        return systemProperty("ro.miui.ui.version.name").replace("V", "");
    }

    /** The major version in a display id such as "Flyme 8.1.0", or 0. */
    public static int getFlymeVersion() {
        String display = systemProperty("ro.build.display.id");
        if (!display.toLowerCase().contains("flyme")) {
            return 0;
        }
        // Keeps digits and dots: an id ending in 8.1.0 keeps "8.1.0", and the part before the
        // first dot gives 8. A matching id with no digits leaves "", which parseInt rejects, so
        // the result is 0.
        String digits = display.replaceAll("[^0-9.]", "");
        try {
            return Integer.parseInt(digits.split("\\.")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressLint("PrivateApi")
    private static String systemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            // Passing "" as the default makes a missing property come back as an empty string
            // rather than null.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
