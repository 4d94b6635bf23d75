/*
 * Reports connectivity by opening a TCP connection to a public DNS server on port 53.
 */
package fi.lanrovia.hbx.api.client.util

import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress

object InternetAvailability {
    fun check(): Boolean {
        return try {
            val sock = Socket()
            val sockaddr: SocketAddress = InetSocketAddress("8.8.8.8", 53)
            // The connect call has no timeout and blocks the caller; any exception yields false.
            sock.connect(sockaddr)
            sock.close()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
