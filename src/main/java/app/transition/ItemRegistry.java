/*
 * Shared static list of TransitionItem entries, looked up by index.
 */
package app.transition;

import java.util.ArrayList;

public final class ItemRegistry {
    public static final ArrayList items = new ArrayList();

    public static TransitionItem getItem(int index) {
        // Returns null past the end of the list; a negative index still reaches get and throws.
        return items.size() > index ? (TransitionItem) items.get(index) : null;
    }
}
