/*
 * Records that the permission check has run by storing false under is_first_check_permission, the
 * key IsFirstCheckCoroutine reads, so later non-forced checks in CheckPermissionsCoroutine only
 * test current grants instead of prompting.
 */
package app.main.coroutine

import androidx.datastore.preferences.core.booleanPreferencesKey

import com.evradex.watermark.ui.main.MainActivity

import storage.dataStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirstCheckFlagCoroutine(private val activity: MainActivity) {
    suspend operator fun invoke(): Any? {
        val key = booleanPreferencesKey("is_first_check_permission")
        val dataStore = activity.dataStore
        return withContext(Dispatchers.IO) {
            DataStoreSetCoroutine(
                dataStore = dataStore,
                key = key,
                value = false)()
        }
    }
}
