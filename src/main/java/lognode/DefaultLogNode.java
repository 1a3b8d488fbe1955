/*
 * Echoes each entry to the platform log when either flag is set, then passes it down the LogNode
 * chain unchanged.
 */
package lognode;

import android.util.Log;

import app.log.LogNode;

/**
 * The logger's first node: writes to Android's log when enabled (or when alwaysWrite is set),
 * then hands the entry on.
 */
public class DefaultLogNode extends LogNode {
    public boolean enabled;
    public boolean alwaysWrite;

    @Override
    public void log(int priority, String tag, String msg, Throwable throwable) {
        if (enabled || alwaysWrite) {
            // Log.println takes no Throwable, so the stack trace follows the message after a
            // newline; a null throwable leaves the message as it is.
            Log.println(priority, tag, throwable == null ? msg : msg + "\n" + Log.getStackTraceString(throwable));
        }
        // Runs whether or not anything was written, so later nodes see every entry.
        super.log(priority, tag, msg, throwable);
    }
}
