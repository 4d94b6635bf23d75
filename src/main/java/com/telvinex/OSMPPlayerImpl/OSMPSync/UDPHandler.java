/*
 * Owns one DatagramSocket on a local port and binds it to a Wi-Fi network with internet capability
 * when one is available. Packets are converted to and from a fixed 36-byte layout. run() is a
 * blocking receive loop for its own thread that hands each decoded packet to onMessage, send
 * transmits outbound packets, and close stops the loop and releases socket and callback. The
 * socket opens in the constructor, before subclass fields are set.
 */
package com.telvinex.OSMPPlayerImpl.OSMPSync;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import com.telvinex.OSMPPlayer.VOOSMPType;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Objects;

public abstract class UDPHandler implements Runnable {

    private static final String TAG = "UDPHandler";

    private volatile boolean run = false;

    private ConnectivityManager mConnectivityManager;

    private int mPort;

    private DatagramSocket udpSocket;

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    public UDPHandler(int mPort, ConnectivityManager mConnectivityManager) {
        this.mPort = mPort;
        this.mConnectivityManager = mConnectivityManager;
        initUDPSocket();
    }

    /**
     * Reads big-endian fields at fixed offsets: id, ts0, ts1 and pts as longs at bytes 0, 8, 16
     * and 24, then state as an int at 32. Only the first 36 bytes are read.
     */
    private Packet decode(byte[] data) {
        Packet packet = new Packet();
        //id
        packet.id = ByteBuffer.wrap(data, 0, 8).getLong();
        //ts0
        packet.ts0 = ByteBuffer.wrap(data, 8, 8).getLong();
        //ts1
        packet.ts1 = ByteBuffer.wrap(data, 16, 8).getLong();
        //position
        packet.pts = ByteBuffer.wrap(data, 24, 8).getLong();
        //state
        packet.state = VOOSMPType.VO_OSMP_STATE.valueOf(ByteBuffer.wrap(data, 32, 4).getInt());
        return packet;
    }

    private byte[] encode(Packet packet) {
        // 36 bytes, matching decode. The puts use absolute indexes, and the returned array is the
        // buffer's own backing array.
        byte[] data = new byte[8 * 4 + 4];
        ByteBuffer buffer = ByteBuffer.allocate(data.length);
        buffer.putLong(0, packet.id);
        buffer.putLong(8, packet.ts0);
        buffer.putLong(16, packet.ts1);
        buffer.putLong(24, packet.pts);
        buffer.putInt(32, packet.state.getValue());
        data = buffer.array();
        return data;
    }

    private void initUDPSocket() {
        try {
            udpSocket = new DatagramSocket(mPort);
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            // Binds the socket once a matching network appears, so traffic uses that network
            // rather than the default one.
            mConnectivityManager.requestNetwork(request, mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        network.bindSocket(udpSocket);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            udpSocket.setTrafficClass(udpSocket.getTrafficClass() | 0x10);
        } catch (SocketException e) {
            // If opening fails, udpSocket stays null and run() tries once more before stopping.
            e.printStackTrace();
        }
    }

    public void close() {
        // run is cleared before the socket closes, so the exception this raises in a blocked
        // receive is logged and the loop then exits.
        run = false;
        if (mNetworkCallback != null) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
        if (udpSocket != null) {
            udpSocket.close();
        }
    }

    /**
     * @param packet packet
     * @param ip source IP
     * @param port source port
     */
    public abstract void onMessage(Packet packet,String ip,int port);

    @Override
    public void run() {
        run = true;
        while (run) {
            try {
                byte[] receiveData = new byte[8000];
                DatagramPacket datagramPacket = new DatagramPacket(receiveData, 8000);
                if (udpSocket == null) {
                    initUDPSocket();
                    if (udpSocket == null) {
                        run = false;
                        break;
                    }
                }
                udpSocket.receive(datagramPacket);
                int port = datagramPacket.getPort();
                String ip = datagramPacket.getAddress().getHostAddress();
                Packet packet = decode(receiveData);
                onMessage(packet, ip, port);
                Objects.toString(packet);
            } catch (SocketException e) {
                // SocketException is caught before its parent IOException, so it is only logged
                // and the loop goes on while run is true. Other IOExceptions stop the loop and
                // close the socket.
                Log.e(TAG, "Socket Error:", e);
            } catch (IOException e) {
                Log.e(TAG, "IO Error:", e);
                run = false;
                udpSocket.close();
            }
        }
    }

    public void send(Packet packet, String ip, int port) {
        try {
            byte[] data = encode(packet);
            // The address is resolved on every send. A null socket makes the send do nothing, and
            // errors are logged, not thrown.
            InetAddress address = InetAddress.getByName(ip);
            DatagramPacket datagramPacket = new DatagramPacket(data, data.length, address, port);
            if (udpSocket != null) {
                udpSocket.send(datagramPacket);
            }
        } catch (SocketException e) {
            Log.e(TAG, "Socket Error:", e);
        } catch (IOException e) {
            Log.e(TAG, "IO Error:", e);
        }
    }

    /**
     * Hook where a subclass begins its outbound traffic; ClientUDPHandler starts its request
     * thread here.
     */
    public abstract void initRequest();
}
