/*
 * Builds and fills BufferEntry objects and reads a stored resource into a byte array. initEntry
 * resolves a handle for the given name through ListenerRegistry and copies the two codes and the
 * content onto the entry. readBytes fetches a StreamEntry from a ResourceStore and reads its first
 * stream whole. A finally block then closes both the stream and the entry, so a failed read is
 * logged and still releases them.
 */
package app.openid;

import android.content.Context;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class BufferLoader {
    public static BufferEntry createEntry() {
        return (new WeakReference<>(new BufferEntry())).get();
    }

    /**
     * Overwrites all four fields of the entry passed in, so the entry must not be null.
     */
    public static void initEntry(Context context, BufferEntry entry, String name, int primaryCode, int secondaryCode, String content) {
        entry.handle = ListenerRegistry.resolve(context, name);
        entry.primaryCode = primaryCode;
        entry.secondaryCode = secondaryCode;
        entry.content = content;
    }

    // Reads the first stream of the stored entry; returns an empty array when nothing is stored.
    public static byte[] readBytes(ResourceStore store, String path) {
        byte[] bytes = new byte[0];
        InputStream is = null;
        ResourceStore.StreamEntry streamEntry = null;
        try {
            streamEntry = store.get(path);
            if (streamEntry != null) {
                is = streamEntry.streams[0];
                if (is != null) {
                    // available() sizes the array and one read call fills it, so a stream that
                    // reports zero available bytes gives back an empty array.
                    bytes = new byte[is.available()];
                    is.read(bytes);
                }

                return bytes;
            }
        } catch (Throwable e) {
            // Any failure is logged and the method falls through to return whatever bytes holds at
            // that point, which is the empty array unless the sized array was already allocated.
            Logger.error("sui", "rdS", e);
        } finally {
            // Each close has its own catch, so a failure closing the stream still lets the entry
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }

            if (streamEntry != null) {
                try {
                    streamEntry.close();
                } catch (Throwable ex2) {
                    ex2.printStackTrace();
                }
            }
        }

        return bytes;
    }
}
