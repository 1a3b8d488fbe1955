/*
 * Runs BasePool's add and acquire under one shared lock object, so threads sharing the pool never
 * execute either call at the same time.
 */
package app.pool;

import pools.BasePool;

/**
 * A pool with synchronized access.
 */
public final class SynchronizedPool<T> extends BasePool<T> {

    public final Object lock = new Object();

    public SynchronizedPool(int capacity) { super(capacity, 1); }

    @Override
    public final boolean add(T item) { synchronized (lock) { return super.add(item); } }

    @Override
    public final T acquire() { synchronized (lock) { return (T) super.acquire(); } }

}
