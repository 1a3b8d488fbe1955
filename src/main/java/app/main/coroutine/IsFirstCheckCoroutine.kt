/*
 * Reads the permission-check flag on the IO dispatcher through DataStoreGetCoroutine, passing true
 * as the fallback value; FirstCheckFlagCoroutine later stores false under the same key.
 */
package app.main.coroutine

import androidx.datastore.preferences.core.Preferences

import com.evradex.watermark.ui.main.MainActivity

import storage.dataStore
import storage.DataStoreGetCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IsFirstCheckCoroutine(
        private val activity: MainActivity,
        private val key: Preferences.Key<Boolean>
) {
    suspend operator fun invoke(): Boolean {
        val dataStore = activity.dataStore
        // 未记录时默认为首次检查
        return withContext(Dispatchers.IO) {
            DataStoreGetCoroutine(dataStore, key, true)()
        }
    }

}
