/*
 * Runs the device-time calibration at most once at a time, and only while Realtime is still
 * uncalibrated, so repeated launches before success cause no duplicate requests.
 */
package time

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/** MainActivity.onResume's time sync: syncRealtime in the given scope. */
object RealtimeSyncCoroutine {
    fun launch(scope: CoroutineScope) = scope.launch { syncRealtime() }
}

suspend fun syncRealtime() {
    Realtime.syncLock.withLock {
        // A failed sync leaves timeOffset at Long.MAX_VALUE, so the next call tries again; once
        // calibrated, later calls return without any network request.
        if (Realtime.timeOffset == Long.MAX_VALUE) {
            // 时间校准
            Realtime.sync(arrayOf("ntp.aliyun.com", "time.apple.com", "time.asia.apple.com", "cn.ntp.org.cn", "cn.pool.ntp.org"))
        }
    }
}
