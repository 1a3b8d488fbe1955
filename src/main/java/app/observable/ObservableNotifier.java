/*
 * Delivers insert, remove and change events from an ObservableList to its observers on the main
 * thread. Each notify method checks the current thread. On the main thread it calls every observer
 * at once; otherwise it posts a Runnable to MainThread.handler that does the same later. The three
 * methods differ only in which observer callback they invoke.
 */
package app.observable;

import java.util.Iterator;

import mainthread.MainThread;

public final class ObservableNotifier {
    public final ObservableList<Object> observable;

    public ObservableNotifier(ObservableList<Object> observableList) {
        this.observable = observableList;
    }

    public final void notifyChanged(final int start, final int count, final Object payload) {
        // Synchronous delivery means observers see the list exactly as it stands right after the
        // mutation.
        boolean onMainThread = MainThread.isMainThread();
        final ObservableList<Object> observableList = this.observable;
        if (onMainThread) {
            Iterator<Observable.Observer<? super Observable<Object>>> it = observableList.observers.iterator();
            while (it.hasNext()) {
                it.next().onChanged(observableList, start, count, payload);
            }
            return;
        }
        // Off the main thread, start, count and payload are captured now, but the observers set is
        // read only when the Runnable runs. Observers added or removed in the meantime change who
        // is called, and the list may have been mutated again before delivery.
        MainThread.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Iterator<Observable.Observer<? super Observable<Object>>> it = observableList.observers.iterator();
                while (it.hasNext()) {
                    it.next().onChanged(observableList, start, count, payload);
                }
            }
        });
    }

    public final void notifyInserted(final int start, final int count) {
        boolean onMainThread = MainThread.isMainThread();
        final ObservableList<Object> observableList = this.observable;
        if (onMainThread) {
            Iterator<Observable.Observer<? super Observable<Object>>> it = observableList.observers.iterator();
            while (it.hasNext()) {
                it.next().onInserted(observableList, start, count);
            }
            return;
        }
        // Same posting rule as notifyChanged: start and count describe the list at insertion time,
        // which can differ from what observers see when this runs.
        MainThread.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Iterator<Observable.Observer<? super Observable<Object>>> it = observableList.observers.iterator();
                while (it.hasNext()) {
                    it.next().onInserted(observableList, start, count);
                }
            }
        });
    }

    public final void notifyRemoved(final int start, final int count) {
        boolean onMainThread = MainThread.isMainThread();
        final ObservableList<Object> observableList = this.observable;
        if (onMainThread) {
            Iterator<Observable.Observer<? super Observable<Object>>> it = observableList.observers.iterator();
            while (it.hasNext()) {
                it.next().onRemoved(observableList, start, count);
            }
            return;
        }
        MainThread.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Iterator<Observable.Observer<? super Observable<Object>>> it = observableList.observers.iterator();
                while (it.hasNext()) {
                    it.next().onRemoved(observableList, start, count);
                }
            }
        });
    }
}
