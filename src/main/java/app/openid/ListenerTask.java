/*
 * Background task that adds its listener to the shared ListenerRegistry vector, then can notify
 * every registered listener with the logger's info. Both steps are guarded by locks on the main
 * Looper.
 */
package app.openid;

import android.os.Looper;

import java.util.Vector;

public final class ListenerTask extends Task {
    public final Log2 logger;
    public final ResultListener listener;
    public final boolean notifyOnDone;

    public ListenerTask(Log2 logger, ResultListener listener, boolean notifyOnDone) {
        this.logger = logger;
        this.listener = listener;
        this.notifyOnDone = notifyOnDone;
    }

    @Override
    public final void runTask() {
        try {
            synchronized (Looper.getMainLooper()) {
                ResultListener listener = this.listener;
                try {
                    // The same lock is taken again inside the outer block. Java monitors are
                    // reentrant, so this nested lock does not block.
                    synchronized (Looper.getMainLooper()) {
                        if (listener != null) {
                            Vector<ResultListener> listeners = ListenerRegistry.listeners;
                            // The contains check and the add run under one lock, which keeps
                            // duplicate listeners out of the registry.
                            if (!listeners.contains(listener)) {
                                listeners.add(listener);
                            }
                        }
                    }
                } catch (Throwable ignored) {
                    // a failed registration is silently skipped
                }
            }
            // Notification happens outside the lock, and only when the task was built with
            // notifyOnDone true.
            if (notifyOnDone) {
                ListenerNotifier.notifyListeners(logger.info);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
