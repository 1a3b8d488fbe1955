/*
 * Shared constants: the platform's name separator, and UTF-8, which also serves as the default
 * charset.
 */
package fileutil;

import java.io.File;
import java.nio.charset.Charset;

public final class PathConstants {

    public static final String SEPARATOR = File.separator;

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final Charset DEFAULT_CHARSET = PathConstants.UTF_8;
}
