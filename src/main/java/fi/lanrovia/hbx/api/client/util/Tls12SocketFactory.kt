/*
 * Wraps another SSL socket factory, so every createSocket overload delegates to it and then limits
 * an SSL socket's enabled protocols to TLSv1.2 and TLSv1.1 before returning it. Cipher suite
 * queries pass straight through, leaving suite choice to the delegate.
 */
package fi.lanrovia.hbx.api.client.util

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
    companion object {
        /**
         * Assigning this array replaces the socket's whole enabled set, so any other protocol the
         * delegate enabled, including newer ones, is turned off.
         */
        private val tlsProtocols = arrayOf("TLSv1.2", "TLSv1.1")
        private fun enableTls12(socket: Socket) {
            // Sockets that are not SSLSocket instances are returned untouched.
            if (socket is SSLSocket) {
                // JSSE throws IllegalArgumentException from this setter when the platform does not
                // support one of the listed protocols, so that error reaches the caller of
                // createSocket.
                socket.enabledProtocols = tlsProtocols
            }
        }
    }

    /**
     * Layers TLS over the already connected socket s, and autoClose decides whether closing the
     * returned socket also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        val socket: Socket =
            delegate.createSocket(s, host, port, autoClose)
        enableTls12(socket)
        return socket
    }

    override fun createSocket(host: String, port: Int): Socket {
        val socket: Socket = delegate.createSocket(host, port)
        enableTls12(socket)
        return socket
    }

    override fun createSocket(
        host: String,
        port: Int,
        localHost: InetAddress,
        localPort: Int
    ): Socket {
        val socket: Socket =
            delegate.createSocket(host, port, localHost, localPort)
        enableTls12(socket)
        return socket
    }

    override fun createSocket(host: InetAddress, port: Int): Socket {
        val socket: Socket = delegate.createSocket(host, port)
        enableTls12(socket)
        return socket
    }

    override fun createSocket(
        address: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket {
        val socket: Socket =
            delegate.createSocket(address, port, localAddress, localPort)
        enableTls12(socket)
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }
}
