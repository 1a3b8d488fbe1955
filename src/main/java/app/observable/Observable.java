/*
 * Lets observers register on a list and receive change, clear, insert and remove callbacks, where
 * inserts, removes and changes each give a start index and an item count.
 */
package app.observable;

import app.ui.list.ListObserver;

public interface Observable<T> {

    public interface Observer<T extends Observable<?>> {
        void onChanged(ObservableList list, int start, int count, Object payload);

        void onCleared(T list);

        void onInserted(ObservableList list, int start, int count);

        void onRemoved(ObservableList list, int start, int count);
    }

    void addObserver(ListObserver listObserver);

    void clearObservers();

    void removeObserver(ListObserver listObserver);
}
