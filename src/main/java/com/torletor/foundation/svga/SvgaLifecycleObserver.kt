/*
 * On ON_DESTROY, removes the destroyed owner's entry from SvgaRegistry.contextMap when that owner
 * is a Context. Every other event is ignored.
 */
package com.torletor.foundation.svga

import svga.SvgaRegistry
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class SvgaLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Owners that are not Contexts, such as fragments, leave the map unchanged.
                val context = source as? Context
                if (context != null) {
                    var key: Context = context
                    if (key !is LifecycleOwner) {
                        key = key.applicationContext
                    }
                    SvgaRegistry.contextMap.remove(key)
                }
            } else -> {

            }
        }
    }
}
