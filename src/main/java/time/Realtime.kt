package time

import android.os.SystemClock
import clock.ElapsedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.log.Logger
import app.toast.ToastUtils
import config.AppConfig
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.URI
import java.nio.ByteBuffer
import java.time.ZoneId
import java.util.Date
import java.util.TimeZone

object Realtime {

    @JvmField
    var timeOffset = Long.MAX_VALUE // elapsedRealtime 与校准结果之间的偏移，Long.MAX_VALUE 表示尚未校准
    @JvmField
    val currentDate = Date(System.currentTimeMillis())

    @JvmField
    val timeZone: TimeZone = TimeZone.getTimeZone(ZoneId.of("Asia/Shanghai"))
    val syncLock = Mutex()

    /** The calibrated time in ms since 1970, or the device clock while uncalibrated. */
    fun now(): Long =
        if (timeOffset == Long.MAX_VALUE) System.currentTimeMillis() else SystemClock.elapsedRealtime() - timeOffset

    /**
     * Called by syncRealtime while it holds syncLock, so two syncs do not overlap.
     */
    suspend fun sync(hosts: Array<String>) {
        val result = ElapsedResult()
        // The request runs on the IO dispatcher, and the result is read only after withContext
        // returns.
        withContext(Dispatchers.IO) {
            requestNtpTime(hosts, result)
        }
        result.elapsed.also {
            // A zero result is treated as failure, which leaves the offset at Long.MAX_VALUE.
            if (it == 0L) {
                ToastUtils.show("时间校准失败，请检查网络连接")
            } else {
                Realtime.timeOffset = SystemClock.elapsedRealtime() - it
                Logger.debug("Realtime", "时间校准成功!")
            }
        }
    }
}

/** Seconds from 1900 (NTP's epoch) to 1970. */
private const val NTP_EPOCH_OFFSET = 2208988800L

/**
 * Asks the hosts in turn over SNTP (UDP port 123) and puts the first answer's time into
 * result.elapsed; it stays 0 when none answers. With the setting wm.server, the request goes to
 * that host instead, on the same port number.
 */
fun requestNtpTime(hosts: Array<String>, result: ElapsedResult) {
    val targets = AppConfig.server?.let { URI(it) }?.let { listOf(it.host to if (it.port == -1) 123 else it.port) }
        ?: hosts.map { it to 123 }
    for ((host, port) in targets) {
        try {
            DatagramSocket().use { socket ->
                socket.soTimeout = 3000
                socket.connect(InetAddress.getByName(host), port)
                val request = ByteBuffer.allocate(48)
                request.put(0, 0x1b.toByte()) // version 3, client mode
                val requestTime = System.currentTimeMillis()
                val requestTicks = System.nanoTime()
                request.putLong(40, toNtp(requestTime))
                socket.send(DatagramPacket(request.array(), 48))
                val response = DatagramPacket(ByteArray(48), 48)
                socket.receive(response)
                val responseTime = requestTime + (System.nanoTime() - requestTicks) / 1_000_000
                val answer = ByteBuffer.wrap(response.data)
                val receiveTime = fromNtp(answer.getLong(32))
                val transmitTime = fromNtp(answer.getLong(40))
                // The clock offset halves the round trip, as SNTP (RFC 4330) does.
                val clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
                result.elapsed = responseTime + clockOffset
            }
            return
        } catch (e: Exception) {
            Logger.debug("Realtime", "NTP $host:$port: $e")
        }
    }
}

private fun toNtp(ms: Long): Long =
    ((ms / 1000 + NTP_EPOCH_OFFSET) shl 32) or ((ms % 1000) shl 32) / 1000

private fun fromNtp(timestamp: Long): Long =
    ((timestamp ushr 32) - NTP_EPOCH_OFFSET) * 1000 + ((timestamp and 0xffffffffL) * 1000 ushr 32)
