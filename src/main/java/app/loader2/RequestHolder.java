package app.loader2;

import java.util.concurrent.atomic.AtomicReference;

import collection.ArrayMap2;

/**
 * Holds either an empty reference with an empty map, or a value with the thread that created the holder.
 */
public final class RequestHolder {

    public final Object value;
    public final Object owner;

    public RequestHolder() {
        value = new AtomicReference<>();
        owner = new ArrayMap2<>();
    }

    public RequestHolder(Object value) {
        this.value = value;
        // The owner is the thread running this constructor, not any thread that later uses the
        // holder.
        owner = Thread.currentThread();
    }
}
