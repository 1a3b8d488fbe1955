/*
 * Front end for logging. The static helpers pass Android priority levels (3 debug, 5 warn, 6
 * error) to the shared instance, which hands each message to the first LogNode in loggers.
 * Builder.build must run first, because every static helper dereferences instance.
 */
package app.log;

import app.tasks.ValueHolder;

import java.util.LinkedList;

import lognode.DefaultLogNode;

public final class Logger {

    public static Logger instance;

    public static void debug(String tag, String msg) {
        instance.log(3, tag, msg, null);
    }

    public static void warn(String tag, String msg, IllegalStateException throwable) {
        instance.log(5, tag, msg, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        instance.log(6, tag, msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        error(tag, msg, throwable);
    }

    public static void warning(String tag, String msg, Throwable throwable) {
        instance.log(5, tag, msg, throwable);
    }

    public final void log(int priority, String tag, String msg, Throwable throwable) {
        // Null messages are dropped. Only the first node receives the call; any later nodes are
        // reached through its next link.
        if (msg == null) {
            return;
        }
        LinkedList linkedList = (LinkedList) this.loggers.value;
        if (linkedList.isEmpty()) {
            return;
        }
        LogNode logNode = (LogNode) linkedList.get(0);
        logNode.log(priority, tag, msg, throwable);
    }

    /**
     * This field is initialised before the constructor body runs, so addInterceptor there sees a
     * ready holder even though the field is declared below the methods.
     */
    public final ValueHolder loggers = new ValueHolder(5);

    public Logger(boolean enabled, boolean alwaysWrite) {
        DefaultLogNode defaultNode = new DefaultLogNode();
        defaultNode.enabled = enabled;
        defaultNode.alwaysWrite = alwaysWrite;
        loggers.addInterceptor(defaultNode);
    }

    /**
     * Configures the logger; build() installs it as instance.
     */
    public static final class Builder {
        public boolean enabled = false;
        public boolean alwaysWrite = false;

        public Builder showLog(boolean show) {
            enabled = show;
            return this;
        }

        public Builder saveLog(boolean save) {
            alwaysWrite = save;
            return this;
        }

        public Logger build() {
            // Each build replaces the shared instance, so the static helpers always use the newest
            // Logger.
            instance = new Logger(enabled, alwaysWrite);
            return instance;
        }
    }
}
