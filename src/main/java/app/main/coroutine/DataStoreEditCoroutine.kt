/*
 * Applies one Boolean preference change inside a DataStore edit block: a null value deletes the
 * key, and any other value is stored under it.
 */
package app.main.coroutine

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class DataStoreEditCoroutine(
    private val preferences: MutablePreferences,
    private val key: Preferences.Key<Boolean>,
    private val value: Boolean?,
) {
    operator fun invoke() {
        // 值为空时移除该键
        if (value == null) {
            preferences.remove(key)
        } else {
            preferences[key] = value
        }
    }

}
