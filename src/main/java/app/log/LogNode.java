/*
 * A link in a logging chain. log rejects a null msg and forwards each call unchanged to next, if
 * next is set.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

public abstract class LogNode {
    public LogNode next;
    public void log(int priority, String tag, String msg, Throwable throwable) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (next != null) {
            next.log(priority, tag, msg, throwable);
        }
    }
}
