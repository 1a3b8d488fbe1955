/*
 * Lifecycle observer that, once its owner is destroyed, drops one insets callback from the
 * activity's listener collection and then unregisters itself; every other event is ignored.
 */
package arch.potato.framework

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.base.BaseActivity
import app.insets.ApplyInsetsCallback

class InsetsListenerRemover(
    private val activity: BaseActivity,
    private val listener: ApplyInsetsCallback
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            activity.insetsListeners.remove(listener)
            // Unregistering here means no further events reach this observer.
            source.lifecycle.removeObserver(this)
        }
    }

}
