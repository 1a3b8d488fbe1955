package app.log;

import oa.Intrinsics;

/**
 * Link in a logging chain. The base implementation forwards each entry unchanged to next, and a
 * node with no next ends the chain.
 */
public abstract class LogNode {
    public LogNode next;
    public void log(int priority, String tag, String msg, Throwable throwable) {
        Intrinsics.f(msg, "msg");
        if (next != null) {
            next.log(priority, tag, msg, throwable);
        }
    }
}
