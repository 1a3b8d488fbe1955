/*
 * Lifecycle observer that throws a NullPointerException when its owner dispatches ON_DESTROY and
 * does nothing for any other event.
 */
package arch.potato.framework.stateful.status

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class StatusMonitor : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            throw NullPointerException()
        }
    }

}
