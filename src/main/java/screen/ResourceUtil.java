/*
 * Static resource helpers. Drawables and colours are resolved against the current activity when
 * there is one, and against the application context otherwise. readAssetText reads a whole asset
 * file into a String.
 */
package screen;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

import appcontext.AppContextHolder;
import androidx.core.content.ContextCompat;

/**
 * 资源相关的 帮助类和扩展函数
 */
public final class ResourceUtil {

    public static final Drawable getDrawable(int id) {
        // The current activity comes first, so themed resources resolve against its theme; the app
        // context is the fallback when no activity is current.
        Context context = AppContextHolder.getCurrentActivity();
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        return ContextCompat.getDrawable(context, id);
    }

    public static final int getColor(int id) {
        Context context = AppContextHolder.getCurrentActivity();
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        return ContextCompat.getColor(context, id);
    }

    /**
     * Any IOException from opening, reading or closing is rethrown with the path in the message
     * and the original exception as its cause.
     */
    public static String readAssetText(String path) throws IOException {
        try {
            AssetManager assetManager = AppContextHolder.getAppContext().getAssets();
            // With no charset given, InputStreamReader uses the platform default charset.
            Reader reader = new BufferedReader(
                    new InputStreamReader(assetManager.open(path)));
            // Closing the reader closes the asset stream under it, whether the read ends or fails.
            try {
                StringWriter writer = new StringWriter();
                char[] chars = new char[8192];
                // Copies in chunks of up to 8192 chars until read returns -1 at the end of the
                // stream.
                for (int len; (len = reader.read(chars)) >= 0; ) {
                    writer.write(chars, 0, len);
                }
                return writer.toString();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IOException("Failed to read string from assets: " + path, e);
        }
    }

}
