/*
 * Tears down a list adapter when the observed lifecycle owner is destroyed; every other lifecycle
 * event is ignored.
 */
package arch.potato.widget.list.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.list.ListAdapter
import app.observable.Observable

class AdapterLifecycleObserver(val adapter: ListAdapter<*, *>) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event==Lifecycle.Event.ON_DESTROY) {
            (adapter.items as? Observable<*>)?.clearObservers()
            adapter.submitList(emptyList())
            adapter.listener = null
            adapter.release()
        }
    }
}
