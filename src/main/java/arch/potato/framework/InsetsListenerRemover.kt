package arch.potato.framework

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.base.BaseActivity
import content.ContentInsetsListener
import app.watermark.editor.InsetsListener

class InsetsListenerRemover(
    private val activity: BaseActivity,
    listener: ContentInsetsListener
) : LifecycleEventObserver {

    private val listener: InsetsListener = listener

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_DESTROY matters. The listener leaves the activity's list, and the observer
        // unregisters itself, so this runs once per owner.
        if (event == Lifecycle.Event.ON_DESTROY) {
            activity.insetsListeners.remove(listener)
            source.lifecycle.removeObserver(this)
        }
    }

}
