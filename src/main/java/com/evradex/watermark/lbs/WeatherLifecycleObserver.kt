/*
 * Ties a weather observer to a lifecycle owner; on destroy it unregisters itself and removes the
 * observer from WeatherHelper.callbacks.
 */
package com.evradex.watermark.lbs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.evradex.watermark.lbs.model.WeatherData
import androidx.lifecycle.Observer
import app.weather.WeatherHelper

class WeatherLifecycleObserver(val weatherObserver: Observer<WeatherData?>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event === Lifecycle.Event.ON_DESTROY) {
            // Detaching from the lifecycle first means this observer gets no further events.
            source.lifecycle.removeObserver(this)

            WeatherHelper.callbacks.remove(weatherObserver)
        }
    }
}
