/*
 * Keeps a thread-safe observer list and delivers each value on the main thread. emit calls the
 * observers directly there; from another thread it hands off to post, which queues emit on the
 * main handler. observe removes its observer on the owner's ON_DESTROY, while observeForever needs
 * removeObserver.
 */
package eventbus.proxy

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import mainthread.MainThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One event of an [EventDefines] interface. Not sticky: an observer hears only what is sent after
 * it subscribed. Observers are told on the main thread and dropped when their owner is destroyed.
 */
class Event<T> {
    /**
     * CopyOnWriteArrayList lets an observer add or remove observers while emit iterates; that pass
     * sees the list as it was when it began.
     */
    private val observers = CopyOnWriteArrayList<Observer<in T>>()

    /** Tells every observer now; off the main thread the call is passed to it. */
    fun emit(value: T) {
        if (!MainThread.isMainThread()) {
            post(value)
            return
        }
        for (observer in observers) observer.onChanged(value)
    }

    /**
     * Sends null as the value, for events that carry none.
     */
    fun emit() = emit(null as T)

    /** Tells the observers from the main thread's queue, from any thread. */
    fun post(value: T) {
        MainThread.handler.post { emit(value) }
    }

    fun post() = post(null as T)

    /** Tells the observers from a coroutine on the main thread: at once when called there. */
    fun emitInCoroutine(value: T) {
        // Dispatchers.Main.immediate runs emit in place when already on the main thread and
        // dispatches it there otherwise.
        MainThread.scope.launch(Dispatchers.Main.immediate) { emit(value) }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A destroyed owner sends no more ON_DESTROY, so an observer added now would never be
        // removed.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        observers.add(observer)
        // Each call adds its own entry and its own lifecycle observer. Observing twice therefore
        // means two calls per value until destruction removes both.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) observers.remove(observer)
        })
    }

    fun observeForever(observer: Observer<in T>) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
    }
}

/** Observes the event while [owner] lives. */
fun <T> Event<T>.bind(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner, Observer(block))
