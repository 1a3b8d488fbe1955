/*
 * Lifecycle observer that ignores every event except ON_DESTROY, for which onStateChanged throws
 * NullPointerException.
 */
package com.torletor.foundation.widget.list.adapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AdapterLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                throw NullPointerException()
            } else -> {

            }
        }
    }
}
