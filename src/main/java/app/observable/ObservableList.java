/*
 * Wraps an ArrayList in a List whose mutations report themselves to registered observers. Writes
 * go to items first and then to notifier, which walks the observers set to deliver insert, remove
 * and change ranges. removeAll instead calls onCleared on each observer directly. Reads, iterators
 * and subList views go straight to items, so changes made through those views reach the backing
 * list without any notification.
 */
package app.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.ui.list.ListObserver;

public final class ObservableList<T> extends java.util.AbstractList<T> implements Observable<T> {
    /**
     * Set semantics: adding the same observer twice keeps one entry, so it gets each event once.
     */
    public final androidx.collection.ArraySet<Observable.Observer<? super Observable<T>>> observers = new androidx.collection.ArraySet<>();
    /**
     * Holds this list, so every notify call it makes iterates the observers field above.
     */
    public final ObservableNotifier notifier = new ObservableNotifier((ObservableList<Object>) this);
    public final ArrayList<T> items = new ArrayList<>();

    @Override
    public final void add(int index, T element) {
        this.items.add(index, element);
        // Notifies only after the insert, so an observer that reads the list sees the new element
        // at index.
        this.notifier.notifyInserted(index, 1);
    }

    @Override
    public final boolean add(T element) {
        add(size(), element);
        return true;
    }

    @Override
    public final boolean addAll(int index, Collection<? extends T> collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        // The inserted range uses collection.size() whatever addAll returns, so an empty
        // collection still notifies with count 0.
        boolean added = this.items.addAll(index, collection);
        this.notifier.notifyInserted(index, collection.size());
        return added;
    }

    @Override
    public final boolean addAll(Collection<? extends T> collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        return addAll(size(), collection);
    }

    @Override // app.observable.Observable
    public final void addObserver(ListObserver listObserver) {
        this.observers.add(listObserver);
    }

    @Override
    public final void clear() {
        // Size is read before clearing because afterwards it is 0. Clearing 5 items reports
        // removal with start 0 and count 5.
        int size = size();
        this.items.clear();
        this.notifier.notifyRemoved(0, size);
    }

    @Override // app.observable.Observable
    public final void clearObservers() {
        this.observers.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.items.contains(obj);
    }

    @Override
    public final boolean containsAll(Collection<? extends Object> collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        return this.items.containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode come from the backing list, so this equals any List holding the
        // same elements in the same order.
        return Intrinsics.areEqual(this.items, obj);
    }

    @Override
    public final T get(int index) {
        return this.items.get(index);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final int indexOf(Object obj) {
        return this.items.indexOf(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public final Iterator<T> iterator() {
        // Returns the backing list's iterator, whose remove changes items without notifying
        // observers.
        Iterator<T> it = this.items.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        return it;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return this.items.lastIndexOf(obj);
    }

    @Override
    public final ListIterator<T> listIterator() {
        ListIterator<T> listIterator = this.items.listIterator();
        Intrinsics.checkNotNullExpressionValue(listIterator, "listIterator(...)");
        return listIterator;
    }

    @Override
    public final ListIterator<T> listIterator(int index) {
        ListIterator<T> listIterator = this.items.listIterator(index);
        Intrinsics.checkNotNullExpressionValue(listIterator, "listIterator(...)");
        return listIterator;
    }

    // Number of items
    @Override
    public final int size() {
        return this.items.size();
    }

    @Override // app.observable.Observable
    public final void removeObserver(ListObserver listObserver) {
        this.observers.remove(listObserver);
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        // Removes every element equal to one in collection. It then calls onCleared on each
        // observer on the calling thread, even when nothing was removed, rather than reporting
        // ranges through the notifier.
        Set set = CollectionsKt.toSet(collection);
        boolean removed = this.items.removeAll(set);
        Iterator<Observable.Observer<? super Observable<T>>> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onCleared(this);
        }
        return removed;
    }

    @Override
    public final T set(int index, T element) {
        // An out-of-range index returns null without changing anything or notifying, instead of
        // throwing. A valid index reports a one-item change with a null payload.
        if (index < 0 || index >= size()) {
            return null;
        }
        T previous = this.items.set(index, element);
        this.notifier.notifyChanged(index, 1, null);
        return previous;
    }

    @Override
    public final List<T> subList(int fromIndex, int toIndex) {
        // The view writes through to items, with no notification.
        List<T> subList = this.items.subList(fromIndex, toIndex);
        Intrinsics.checkNotNullExpressionValue(subList, "subList(...)");
        return subList;
    }

    @Override
    public final Object[] toArray() {
        Object[] array = this.items.toArray();
        Intrinsics.checkNotNullExpressionValue(array, "toArray(...)");
        return array;
    }

    @Override
    public final String toString() {
        // AbstractList.toString walks iterator(), so the output lists the items in order.
        return super.toString();
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        T[] result = (T[]) this.items.toArray(array);
        Intrinsics.checkNotNullExpressionValue(result, "toArray(...)");
        return result;
    }

    @Override
    public final boolean remove(Object element) {
        ArrayList<T> arrayList = this.items;
        // Only the first match is removed: for [a, b, a], remove(a) deletes index 0 and reports
        // removal with start 0 and count 1.
        int index = arrayList.indexOf(element);
        if (index < 0) {
            return false;
        }
        if (index >= 0 && index < size()) {
            arrayList.remove(index);
            this.notifier.notifyRemoved(index, 1);
        }
        return true;
    }
}
