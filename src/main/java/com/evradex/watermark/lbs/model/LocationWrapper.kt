/*
 * Holds the latest AMap and GPS fixes plus a display address, and saves the last coordinates and
 * address to the preferences DataStore. updateAMapLocation may rebuild the address from the fix's
 * parts, while updateAddress overwrites it with a reverse-geocoded formatAddress, so whichever
 * runs last decides the stored last_address.
 */
package com.evradex.watermark.lbs.model

import com.amap.api.location.AMapLocation
import android.location.Location
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import appcontext.AppContextHolder
import com.amap.api.services.core.LatLonPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.amap.api.services.geocoder.RegeocodeAddress
import storage.dataStore
import mainthread.MainThread

class LocationWrapper {
    private var gps: Location? = null
    private var amap: AMapLocation? = null
    private var amapAddress: RegeocodeAddress? = null

    val location: LatLonPoint?
        get() {
            // AMap wins even over a newer GPS fix, since only presence is checked; before either
            // arrives the getter returns null.
            if (amap != null) {
                return LatLonPoint(amap!!.latitude, amap!!.longitude)
            }

            if (gps != null) {
                return LatLonPoint(gps!!.latitude, gps!!.longitude)
            }

            return null
        }

    var address: String? = null
        private set

    suspend fun updateAMapLocation(location: AMapLocation) {
        amap = location

        withContext(Dispatchers.IO) {
            // 由定位结果拼接地址，都为空时保留原地址
            if (!location.street.isNullOrEmpty()) {
                // Empty parts are dropped and the rest joined with no separator, so province,
                // city, district and street run together.
                address = arrayOf(location.province, location.city, location.district, location.street).filter { !it.isNullOrEmpty() }.joinToString("")
            } else if (!location.address.isNullOrEmpty()) {
                address = location.address
            }

            AppContextHolder.appContext.dataStore.edit {
                it[doublePreferencesKey("last_latitude")] = location.latitude
                it[doublePreferencesKey("last_longitude")] = location.longitude
                // A null address is stored as an empty string.
                it[stringPreferencesKey("last_address")] = address ?: ""
            }
        }
    }

    fun updateGPSLocation(location: Location) {
        gps = location
    }

    fun updateAddress(address: RegeocodeAddress?) {
        // A null result leaves both the current address and the stored value unchanged.
        if (address == null) return

        amapAddress = address

        // The reverse-geocoded address replaces any address built from the AMap result.
        this.address = amapAddress!!.formatAddress

        // The save runs asynchronously, so this returns before the value is written.
        MainThread.scope.launch(Dispatchers.IO) {
            AppContextHolder.appContext.dataStore.edit {
                it[stringPreferencesKey("last_address")] = this@LocationWrapper.address ?: ""
            }
        }
    }
}
