/*
 * Declares the single "settings" preferences DataStore and two ways to read one key from it. The
 * delegate keeps one instance per process, and every entry point reaches it through the
 * application context.
 */
package storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import appcontext.AppContextHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The app's one preferences store. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * Going through applicationContext keeps every caller on the same store, whatever Context it
 * holds.
 */
fun Context.dataStore(): DataStore<Preferences> = applicationContext.dataStore

/** The stored value of key, or default when it was never written. */
suspend fun <T> readPreference(key: Preferences.Key<T>, default: T): T =
    DataStoreGetCoroutine(AppContextHolder.appContext.dataStore, key, default)()

/** Reads one value of a given store; default when it was never written. */
class DataStoreGetCoroutine<T>(
    private val dataStore: DataStore<Preferences>,
    private val key: Preferences.Key<T>,
    private val default: T
) {
    // first() waits for the store's first load, returns that snapshot and stops collecting, so
    // later writes aren't seen by this call.
    suspend operator fun invoke(): T = dataStore.data.map { it[key] ?: default }.first()
}
