// Stand-in for the NTP servers that the app names (ntp.aliyun.com and others): an SNTP server on a
// UDP socket on 127.0.0.1 that answers with this machine's clock, moved by shiftMs.
package stubs

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.nio.ByteBuffer

class NtpStandIn(private val shiftMs: Long = 0, port: Int = 0) {
    private val socket = DatagramSocket(port, InetAddress.getLoopbackAddress())

    /** The UDP port it answers on. */
    val port: Int get() = socket.localPort

    private val thread = Thread({ serve() }, "ntp-stand-in").apply { isDaemon = true }

    fun start(): NtpStandIn = apply { thread.start() }

    fun stop() {
        socket.close()
        thread.join(1000)
    }

    private fun serve() {
        val packet = DatagramPacket(ByteArray(48), 48)
        while (true) {
            try {
                socket.receive(packet)
            } catch (e: SocketException) {
                return // closed by stop()
            }
            val receiveTime = ntp(System.currentTimeMillis() + shiftMs)
            val request = ByteBuffer.wrap(packet.data)
            // Every datagram gets a server-mode reply whatever its mode field says, while an NTP
            // server replies in server mode only to client-mode requests and does not answer
            // server-mode packets.
            val version = (request.get(0).toInt() shr 3) and 7
            val answer = ByteBuffer.allocate(48)
            answer.put(0, ((version shl 3) or 4).toByte()) // no leap warning, server mode
            answer.put(1, 1) // stratum 1: its own clock
            answer.put(3, (-20).toByte()) // precision about 1 µs
            answer.put(12, "LOCL".toByteArray())
            answer.putLong(16, receiveTime) // reference time
            answer.putLong(24, request.getLong(40)) // originate = the client's transmit time
            answer.putLong(32, receiveTime)
            answer.putLong(40, ntp(System.currentTimeMillis() + shiftMs))
            socket.send(DatagramPacket(answer.array(), 48, packet.socketAddress))
        }
    }

    private fun ntp(ms: Long): Long =
        ((ms / 1000 + 2208988800L) shl 32) or (((ms % 1000) shl 32) / 1000)
}
