/*
 * Lifecycle observer whose onStateChanged throws NullPointerException for every event it receives,
 * whatever the source.
 */
package com.torletor.foundation.widget.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AutoLooperLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        throw NullPointerException()
    }
}
