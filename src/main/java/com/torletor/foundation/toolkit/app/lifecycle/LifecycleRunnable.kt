/*
 * Acts as both a lifecycle observer and a Runnable. On each lifecycle event it only reads the
 * event's target state and keeps no state of its own.
 */
package com.torletor.foundation.toolkit.app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleRunnable : LifecycleEventObserver, Runnable {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only resolves the event's target state
        event.targetState
    }

    override fun run() {
        throw NullPointerException()
    }
}
