/*
 * Keeps the chosen-place history as one JSON string under a single DataStore key, and reads pages
 * of nearby places from an in-memory map keyed by the query's values. saveHistory reads the list
 * through getHistory before writing, so the stored list stays newest first and holds no two equal
 * entries.
 */
package com.evradex.watermark.lbs.datasource

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import appcontext.AppContextHolder
import com.evradex.watermark.lbs.model.LocationPoiBean
import json.convert
import storage.dataStore
import storage.readPreference

/**
 * The places the user chose (history, kept in the app's DataStore, newest first) and the pages of
 * nearby places held in memory for this run.
 */
class LocationCacheManager {
    private val historyKey = stringPreferencesKey("location_history")

    private val pages = HashMap<String, Collection<LocationPoiBean>>()

    /**
     * An empty or unset preference becomes null, so convert is never called on empty text, and a
     * null from parsing also ends as an empty list.
     */
    suspend fun getHistory(): List<LocationPoiBean> =
        readPreference(historyKey, "").ifEmpty { null }
            ?.convert<List<LocationPoiBean>>(LocationPoiBean::class.java, List::class.java)
            .orEmpty()

    /** Puts location first; an equal earlier entry is dropped. */
    suspend fun saveHistory(location: LocationPoiBean) {
        // Equality is the bean's equals, so a history [B, A] that saves A becomes [A, B].
        val history = listOf(location) + getHistory().filter { it != location }
        // When the list can't be written as JSON, the save stops here and the old history stays
        // stored.
        val json = history.convert(LocationPoiBean::class.java, List::class.java) ?: return
        AppContextHolder.appContext.dataStore.edit { it[historyKey] = json }
    }

    /**
     * The key joins all five values with "/", for example "k/30.5/120.1/cafe/1", so a lookup that
     * differs in any one value misses and gives null.
     */
    fun getCached(key: String, lat: Double, lon: Double, keywords: String, page: Int): Collection<LocationPoiBean>? =
        pages["$key/$lat/$lon/$keywords/$page"]
}
