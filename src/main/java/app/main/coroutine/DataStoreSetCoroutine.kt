/*
 * Writes or clears one Boolean preference by running DataStoreEditCoroutine inside DataStore.edit,
 * which applies the change as a single transaction and returns the updated preferences.
 */
package app.main.coroutine

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

class DataStoreSetCoroutine(
        private val dataStore: DataStore<Preferences>,
        private val key: Preferences.Key<Boolean>,
        private val value: Boolean?) {
    suspend operator fun invoke(): Any? {
        return dataStore.edit {
            DataStoreEditCoroutine(it, key, value)()
        }
    }
}
