/*
 * Stateless static helpers, most of which map small 1-based int codes to names, format templates,
 * booleans or signs. An unknown code either returns the literal text "null", which is not a null
 * reference, or reaches throw null, which raises NullPointerException. The rest are small
 * arithmetic and string-building helpers, argument checks, and a one-element service iterator.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import gd.l_2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import oa.i_2;

public final class EnumNames {
    /**
     * Codes 1 to 4 have names; anything else, 0 included, gives the text "null".
     */
    public static String imageFormatName(int format) {
        if (format == 1) {
            return "PRIV";
        }

        if (format == 2) {
            return "YUV";
        }

        if (format == 3) {
            return "JPEG";
        }

        if (format == 4) {
            return "RAW";
        }

        return "null";
    }

    public static final boolean isFlippedRotation(int rotationDegrees) {
        // True only for 4 and 6; for example, 5 gives false.
        return rotationDegrees == 6 || rotationDegrees == 4;
    }

    /**
     * Maps 1, 2 and 3 to -1, 0 and 1; any other value throws NullPointerException.
     */
    public static int mapToSign(int setting) {
        if (setting == 1) {
            return -1;
        }

        if (setting == 2) {
            return 0;
        }

        if (setting == 3) {
            return 1;
        }

        throw null;
    }

    /**
     * Kinds 1 to 10 have texts; several keep %s placeholders that are left unfilled here, and kind
     * 9 has two.
     */
    public static String describeScopeKind(int kind) {
        if (kind == 1) {
            return "No member resolution should be done on captured type, it used only during constraint system resolution";
        }

        if (kind == 2) {
            return "Scope for integer literal type (%s)";
        }

        if (kind == 3) {
            return "Error scope for erased receiver type";
        }

        if (kind == 4) {
            return "Scope for abbreviation %s";
        }

        if (kind == 5) {
            return "Scope for stub type %s";
        }

        if (kind == 6) {
            return "A scope for common supertype which is not a normal classifier";
        }

        if (kind == 7) {
            return "Scope for error type %s";
        }

        if (kind == 8) {
            return "Scope for unsupported type %s";
        }

        if (kind == 9) {
            return "Error scope for class %s with arguments: %s";
        }

        if (kind == 10) {
            return "Error resolution candidate for call %s";
        }

        throw null;
    }

    /**
     * True for 2 and 4, false for 1 and 3; other values throw.
     */
    public static boolean flagForKind(int kind) {
        if (kind == 1) {
            return false;
        }

        if (kind == 2) {
            return true;
        }

        if (kind == 3) {
            return false;
        }

        if (kind == 4) {
            return true;
        }

        throw null;
    }

    /**
     * False for 1 and 2, true for 3 and 4; other values throw.
     */
    public static boolean flagForState(int state) {
        if (state == 1) {
            return false;
        }

        if (state == 2) {
            return false;
        }

        if (state == 3) {
            return true;
        }

        if (state == 4) {
            return true;
        }

        throw null;
    }

    /**
     * Returns 1 and 2 unchanged; anything else throws.
     */
    public static int kindCode(int kind) {
        if (kind == 1) {
            return 1;
        }

        if (kind == 2) {
            return 2;
        }

        throw null;
    }

    /**
     * For example, from 10, to 4, amount 0.5 and min 1 give (10 - 4) * 0.5 + 1 = 4.
     */
    public static float lerpScaled(float from, float to, float amount, float min) {
        return ((from - to) * amount) + min;
    }

    /**
     * Overflow wraps as int arithmetic does; for example, 0f hashes to 0, so seed 3 with
     * multiplier 31 gives 93.
     */
    public static int hashFloatMix(float value, int seed, int multiplier) {
        return (Float.hashCode(value) + seed) * multiplier;
    }

    /**
     * Only the prefix reaches the result; the suffix is passed to i_2.e together with that text
     * but is not appended. sizeHint only sets the initial capacity, and a negative value throws
     * NegativeArraySizeException.
     */
    public static String concatWithSuffix(int sizeHint, String prefix, String suffix) {
        String line = new StringBuilder(sizeHint).append(prefix).toString();
        i_2.e(line, suffix);
        return line;
    }

    /**
     * The caller's builder is changed in place, and its entire contents are returned, not just
     * view.C().
     */
    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.C());
        return builder.toString();
    }

    public static String concatInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatIntSuffix(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * The caller's builder keeps both appended values after the call.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Yields exactly one cd.a_2; if building it fails, the cause is wrapped in a
     * ServiceConfigurationError with the same message. The iterator comes from a fixed-size list,
     * so remove is unsupported.
     */
    public static Iterator serviceIterator() {
        try {
            l_2[] list = new l_2[] { new cd.a_2() };
            return Arrays.asList(list).iterator();
        }
        catch (Throwable cause) {
            throw new ServiceConfigurationError(cause.getMessage(), cause);
        }
    }

    /**
     * Only a zero first argument throws; before throwing, the exception, whose message comes from
     * i_2.i(line), is passed to i_2.j with i_2's class name.
     */
    public static void checkNotNullArg(int message, String line) {
        if (message == 0) {
            NullPointerException e = new NullPointerException(i_2.i(line));
            i_2.j(i_2.class.getName(), e);
            throw e;
        }
    }

    /**
     * Only null passes; any other value throws ClassCastException.
     */
    public static void checkNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Throws NullPointerException for every argument.
     */
    public static void failUnsupported(Object value, int pos, int start, int end) {
        throw null;
    }

    /**
     * States 1 to 8 have names; other values throw.
     */
    public static String cameraStateName(int state) {
        if (state == 1) {
            return "INITIALIZED";
        }

        if (state == 2) {
            return "PENDING_OPEN";
        }

        if (state == 3) {
            return "OPENING";
        }

        if (state == 4) {
            return "OPENED";
        }

        if (state == 5) {
            return "CLOSING";
        }

        if (state == 6) {
            return "REOPENING";
        }

        if (state == 7) {
            return "RELEASING";
        }

        if (state == 8) {
            return "RELEASED";
        }

        throw null;
    }

    /**
     * Codes 1 to 6 have names; anything else gives "null".
     */
    public static String loadStrategyName(int strategy) {
        if (strategy == 1) {
            return "INITIALIZE";
        }

        if (strategy == 2) {
            return "RESOURCE_CACHE";
        }

        if (strategy == 3) {
            return "DATA_CACHE";
        }

        if (strategy == 4) {
            return "SOURCE";
        }

        if (strategy == 5) {
            return "ENCODE";
        }

        if (strategy == 6) {
            return "FINISHED";
        }

        return "null";
    }

    /**
     * Codes 1 to 3 have names; anything else gives "null".
     */
    public static String listenerActionName(int action) {
        if (action == 1) {
            return "NONE";
        }

        if (action == 2) {
            return "ADDING";
        }

        if (action == 3) {
            return "REMOVING";
        }

        return "null";
    }

    /**
     * Codes 1 to 3 have names; anything else gives "null".
     */
    public static String locationModeName(int mode) {
        if (mode == 1) {
            return "Battery_Saving";
        }

        if (mode == 2) {
            return "Device_Sensors";
        }

        if (mode == 3) {
            return "Hight_Accuracy";
        }

        return "null";
    }

    /**
     * Codes 1 to 3 have names; anything else gives "null".
     */
    public static String languageName(int language) {
        if (language == 1) {
            return "DEFAULT";
        }

        if (language == 2) {
            return "ZH";
        }

        if (language == 3) {
            return "EN";
        }

        return "null";
    }

    /**
     * Uses the same names as cameraStateName, but an unknown state gives "null" instead of
     * throwing.
     */
    public static String cameraStateLabel(int state) {
        if (state == 1) {
            return "INITIALIZED";
        }

        if (state == 2) {
            return "PENDING_OPEN";
        }

        if (state == 3) {
            return "OPENING";
        }

        if (state == 4) {
            return "OPENED";
        }

        if (state == 5) {
            return "CLOSING";
        }

        if (state == 6) {
            return "REOPENING";
        }

        if (state == 7) {
            return "RELEASING";
        }

        if (state == 8) {
            return "RELEASED";
        }

        return "null";
    }

    /**
     * Codes 1 to 4 have names; anything else gives "null".
     */
    public static String taskStatusName(int status) {
        if (status == 1) {
            return "CREATED";
        }

        if (status == 2) {
            return "RUNNING";
        }

        if (status == 3) {
            return "FAILED";
        }

        if (status == 4) {
            return "COMPLETED";
        }

        return "null";
    }

    /**
     * Only 1 and 2 have names; anything else gives "null".
     */
    public static String processingOptionName(int option) {
        if (option == 1) {
            return "USE_SURFACE_TEXTURE_TRANSFORM";
        }

        if (option == 2) {
            return "APPLY_CROP_ROTATE_AND_MIRRORING";
        }

        return "null";
    }

    /**
     * Codes 1 to 4 have names; anything else gives "null".
     */
    public static String requestStateName(int state) {
        if (state == 1) {
            return "UNKNOWN";
        }

        if (state == 2) {
            return "NONE";
        }

        if (state == 3) {
            return "READY";
        }

        if (state == 4) {
            return "FIRED";
        }

        return "null";
    }
}
