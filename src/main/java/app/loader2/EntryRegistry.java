package app.loader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import load.Encoder;

/**
 * Registry of typed entries grouped by key.
 */
public final class EntryRegistry {

    // Entry linking a source type to a result type
    public static final class TypedEntry<T, R> {

        public final Class<T> sourceType;
        public final Class<R> resultType;
        public final Encoder<T, R> encoder;

        public TypedEntry(Class<T> sourceType, Class<R> resultType, Encoder<T, R> encoder) {
            this.sourceType = sourceType;
            this.resultType = resultType;
            this.encoder = encoder;
        }
    }

    public final ArrayList<String> keys = new ArrayList<>();
    public final HashMap<String, List<TypedEntry<?, ?>>> entries = new HashMap<>();

    // Returns the entry list for the key, registering the key if it is new
    public final synchronized List<TypedEntry<?, ?>> getOrAddEntries(String key) {
        // keys keeps first-registration order, and findMatchingEntries walks it in that order.
        if (!keys.contains(key)) {
            keys.add(key);
        }

        // The returned list is the same list stored in the map, so entries the caller adds to it
        // are seen by later lookups.
        var entries = this.entries.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            this.entries.put(key, entries);
        }

        return entries;
    }

    /**
     * Collects the result types of entries whose source type accepts the request type
     * and whose result type is assignable to the response type.
     * @param requestType the type to be handled
     * @param responseType the wanted result type or a supertype of it
     * @return a new list of result types without duplicates
     */
    public final synchronized ArrayList<Class<?>> findMatchingEntries(Class<?> requestType, Class<?> responseType) {
        // Matching uses Class.isAssignableFrom: an entry whose source type is Object accepts any
        // request type, and a response type of Object accepts any result type.
        final ArrayList<Class<?>> matchingTypes = new ArrayList<>();
        for (var key : keys) {
            var entries = this.entries.get(key);
            // This happens only if the public entries map was changed outside getOrAddEntries.
            if (entries == null)
                continue;

            for (var entry : entries) {
                var requestEligible = entry.sourceType.isAssignableFrom(requestType);
                var responseEligible = responseType.isAssignableFrom(entry.resultType);

                // A result type already collected is skipped, so the first occurrence in key order
                // wins.
                if (requestEligible && responseEligible && !matchingTypes.contains(entry.resultType))
                    matchingTypes.add(entry.resultType);
            }
        }

        return matchingTypes;
    }
}
