/*
 * Ties a location observer to a lifecycle owner; on destroy it unregisters itself from the owner's
 * lifecycle and removes the observer from LocationService.listeners.
 */
package com.evradex.watermark.lbs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.amap.api.services.core.LatLonPoint
import androidx.lifecycle.Observer
import app.weather.LocationService

class LocationLifecycleObserver(val locationObserver: Observer<LatLonPoint?>) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every event other than ON_DESTROY is ignored.
        if (event === Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)

            LocationService.listeners.remove(locationObserver)
        }
    }
}
