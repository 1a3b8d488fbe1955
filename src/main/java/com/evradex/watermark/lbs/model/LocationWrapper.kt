package com.evradex.watermark.lbs.model

import amap.AmapLocation
import android.location.Location
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import appcontext.AppContextHolder
import geo.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.route.RoutePlan
import storage.dataStore
import mainthread.MainThread

class LocationWrapper {
    private var gps: Location? = null
    private var amap: AmapLocation? = null
    private var amapAddress: RoutePlan? = null

    /**
     * An AMap fix takes precedence over GPS; this is null until either update arrives.
     */
    val location: GeoPoint?
        get() {
            if (amap != null) {
                return GeoPoint(amap!!.latitude, amap!!.longitude)
            }

            if (gps != null) {
                return GeoPoint(gps!!.latitude, gps!!.longitude)
            }

            return null
        }

    var address: String? = null
        private set

    suspend fun updateAMapLocation(location: AmapLocation) {
        // This is set before the IO switch, so location sees the new fix immediately.
        amap = location

        withContext(Dispatchers.IO) {
            // 由定位结果拼接地址，都为空时保留原地址
            if (!location.street.isNullOrEmpty()) {
                // Empty parts are skipped and the rest joined with no separator, e.g. province A,
                // city B, null district, street C gives "ABC".
                address = arrayOf(location.province, location.city, location.district, location.street).filter { !it.isNullOrEmpty() }.joinToString("")
            } else if (!location.address.isNullOrEmpty()) {
                address = location.address
            }

            // Persists the last fix; a null address is saved as an empty string.
            AppContextHolder.appContext.dataStore.edit {
                it[doublePreferencesKey("last_latitude")] = location.latitude
                it[doublePreferencesKey("last_longitude")] = location.longitude
                it[stringPreferencesKey("last_address")] = address ?: ""
            }
        }
    }

    fun updateGPSLocation(location: Location) {
        gps = location
    }

    fun updateAddress(address: RoutePlan?) {
        if (address == null) return

        amapAddress = address

        // A route plan's name replaces any address built from the AMap result.
        this.address = amapAddress!!.name

        MainThread.scope.launch(Dispatchers.IO) {
            AppContextHolder.appContext.dataStore.edit {
                // Address is read when the write runs, so a later update may be what gets saved.
                it[stringPreferencesKey("last_address")] = this@LocationWrapper.address ?: ""
            }
        }
    }
}
