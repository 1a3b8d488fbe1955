package time

import android.os.SystemClock
import clock.ElapsedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.log.Logger
import app.toast.ToastUtils
import java.time.ZoneId
import java.util.Date
import java.util.TimeZone

object Realtime {

    var offset = Long.MAX_VALUE // elapsedRealtime 与校准结果之间的偏移，Long.MAX_VALUE 表示尚未校准
    val initTime = Date(System.currentTimeMillis())

    val timeZone: TimeZone = TimeZone.getTimeZone(ZoneId.of("Asia/Shanghai"))
    val syncLock = Mutex()

    /**
     * Called by syncRealtime while it holds syncLock, so two syncs do not overlap.
     */
    suspend fun sync(host: Array<String>) {
        val offset = ElapsedResult()
        // The request runs on the IO dispatcher, and the result is read only after withContext
        // returns.
        withContext(Dispatchers.IO) {
            requestNtpTime(host, offset)
        }
        offset.elapsed.also {
            // A zero result is treated as failure, which leaves the offset at Long.MAX_VALUE.
            if (it == 0L) {
                ToastUtils.show("时间校准失败，请检查网络连接")
            } else {
                Realtime.offset = SystemClock.elapsedRealtime() - it
                Logger.debug("Realtime", "时间校准成功!")
            }
        }
    }
}
