/*
 * Ties an address observer to a lifecycle owner: when the owner is destroyed, it detaches itself
 * and drops the observer from LocationService.addressListeners.
 */
package com.evradex.watermark.lbs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.weather.LocationService

class AddressLifecycleObserver(val addressObserver: Observer<String?>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY acts; every other event is ignored.
        if (event === Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)

            LocationService.addressListeners.remove(addressObserver)
        }
    }
}
