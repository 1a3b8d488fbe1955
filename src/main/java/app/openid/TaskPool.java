/*
 * Submits tasks to a subclass-supplied executor and records each task's Future in futures. This
 * stops the same task object from being queued twice while it is recorded.
 */
package app.openid;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class TaskPool {
    public ThreadPoolExecutor executor;
    /**
     * Task is the key, so duplicate detection depends on how Task defines equals and hashCode.
     */
    public final ConcurrentHashMap<Task, Future<?>> futures = new ConcurrentHashMap<Task, Future<?>>();
    public static class TaskCallback {}
    public final TaskCallback callback = new TaskCallback();
    
    public final void addTask(Task task) {
        boolean exists;
        TaskPool taskPool = this;
        synchronized (taskPool) {
            try {
                // If the membership check throws, the error is logged and the task is treated as
                // new.
                exists = this.futures.containsKey(task);
              } catch (Throwable th) {
                Log2.logError("TPool", "contain", th);
                th.printStackTrace();
                exists = false;
            }
        }
        // A task is dropped without notice when it is already recorded, when the executor is null,
        // or when the executor is shut down.
        if (!exists && this.executor != null && !this.executor.isShutdown()) {
            // The callback is attached before submission so that it is already set when the
            // executor runs the task.
            task.callback = this.callback;
            try {
                Future<?> future = this.executor.submit(task);
                if (future != null) {
                    synchronized (taskPool) {
                        try {
                            this.futures.put(task, future);
                        } catch (Throwable th) {
                            Log2.logError("TPool", "addQueue", th);
                            th.printStackTrace();
                        }
                    }
                }
            } catch (RejectedExecutionException e) {
                // A rejected task is only logged. No Future is recorded, so the same task can be
                // submitted again later.
                Log2.logError("TPool", "addTask", (Throwable) e);
            }
        }
    }
}
