/*
 * Keeps a client player's playback in step with a server by exchanging timestamped UDP packets. A
 * thread started by initRequest sends the local clock, position and player state every 10 ms until
 * ten replies arrive, then every 500 ms. Each reply from the configured server goes through
 * onMessage. onMessage refreshes a clock offset from low-delay samples, copies the server's pause
 * or play state, then adjusts audio speed or seeks so the local position tracks the server's. The
 * player is held weakly, and the send loop ends once it is collected.
 */
package com.telvinex.OSMPPlayerImpl.OSMPSync;

import android.net.ConnectivityManager;
import android.util.Log;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPType;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ClientUDPHandler extends UDPHandler {


    private final int shuffleInterval = 100;
    // 前warmupCount次探测包使用较短的周期暖机
    private final int warmupCount = 10;
    // 暖机前探测包的发送周期
    private final int sleepTimeBeforeWarmup = 10;
    // 暖机后探测包的发送周期
    private final int sleepTimeAfterWarmup = 500;
    private final int printPeriod = 5 * 1000;
    private final long udpTimeout = 5 * 1000;
    private final String TAG = "ClientUDPHandler";
    private final WeakReference<VOCommonPlayer> playerWeakReference;


    /**
     * delay and offset keep the lowest-delay sample so far. They start at Long.MAX_VALUE so the
     * first reply always replaces them. nextDelay and nextOffset collect the best sample of the
     * current window once phase is true.
     */
    private long delay = Long.MAX_VALUE;
    private long offset = 0;
    private long nextDelay = Long.MAX_VALUE;
    private long nextOffset = 0;
    private int ackNumber = 0;
    private int reqId = 1;
    private long lastReqId = 0;
    private boolean warmup = false;
    private boolean phase = false;
    private volatile boolean startRequest = false;
    private long lastReceiveTs = 0;
    private int avgDelay = 0;

    /**
     * Define the slope for playback speed.
     * ps=timeDiff/slopeFactor+1F
     */
    private float calculateSpeedValue(long timeDiff, float psLimit, float psWarnLimit) {
        if (Math.abs(timeDiff) < 15) {
            return 1F;
        } else {
            // Speed grows by 1 for each 1500 ms of lag and is clamped to psWarnLimit..psLimit. For
            // example, timeDiff 300 gives 1.2, while -900 gives 0.4, which is raised to 0.5 for
            // live.
            return Math.min(Math.max(timeDiff / 1500F + 1F, psWarnLimit), psLimit);
        }
    }

    private Packet generatePacket() {
        Packet packet = new Packet();
        packet.id = reqId;
        // onMessage later passes the reply's ts0 and ts1 to updateOffset as t0 and t1, with the
        // local receive time as t3.
        packet.ts0 = 0;
        packet.ts1 = System.currentTimeMillis();
        packet.pts = playerWeakReference.get().isLiveStreaming() ? playerWeakReference.get().getPTSPosition() : playerWeakReference.get().getPosition();
        packet.state = playerWeakReference.get().getPlayerState();
        reqId++;
        return packet;
    }

    private boolean isServerConnected() {
        // A reply within the last 5000 ms counts as connected. Before any reply, lastReceiveTs is
        // 0, so this is false.
        return (System.currentTimeMillis() - lastReceiveTs) < udpTimeout;
    }

    private boolean isFromServer(String ip, int port) {
        if (ip == null || serverIp == null || port != serverPort) {
            return false;
        }
        // Exact text match is tried first. Otherwise both names are resolved with
        // InetAddress.getByName, which may do a DNS lookup, and an unresolvable name counts as no
        // match.
        if (ip.equals(serverIp)) {
            return true;
        }
        try {
            return InetAddress.getByName(ip).equals(InetAddress.getByName(serverIp));
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /**
     * this method use NTP (Network Time Protocol)
     *
     * @param t0 request time(the time when client send request)
     * @param t1 request received time(the time server receive the request)
     * @param t3 response received time (the time when client receive response)
     */
    private void updateOffset(long t0, long t1, long t3) {
        // the server responds at the time it receives the request
        long t2 = t1;
        // With t2 equal to t1, delay is (t3-t0)/2 and offset is ((t1-t0)+(t1-t3))/2. For t0=1000,
        // t1=1520 and t3=1040, that gives delay 20 and offset 500.
        long currentDelay = ((t3 - t0) - (t2 - t1)) / 2;
        long currentOffset = ((t1 - t0) + (t2 - t3)) / 2;
        avgDelay += currentDelay;
        if (currentDelay < delay) {
            delay = currentDelay;
            offset = currentOffset;
        }
        if (phase && currentDelay < nextDelay) {
            nextDelay = currentDelay;
            nextOffset = currentOffset;
        }
        // onMessage increments ackNumber before this call. The first 100 replies only arm phase.
        // After that, each 100-reply window's best sample replaces delay and offset, so an old
        // minimum does not last forever.
        if (ackNumber == shuffleInterval) {
            if (phase) {
                delay = nextDelay;
                offset = nextOffset;
                nextDelay = Long.MAX_VALUE;
                nextOffset = 0;
            } else {
                phase = true;
            }
            Log.i(TAG, "Average Delay:" + (avgDelay / ackNumber));
            avgDelay = 0;
            ackNumber = 0;
        }
        if (ackNumber % 10 == 0) {
            Log.i(TAG, "Offset:" + offset + ",Delay:" + delay);
        }

    }

    private void updateSpeed(long t2, long pts) {
        boolean isLive = playerWeakReference.get().isLiveStreaming();
        long serverTime = System.currentTimeMillis() + offset;
        long location = isLive ?
                playerWeakReference.get().getPTSPosition() :
                playerWeakReference.get().getPosition();
        // pts minus (t2 minus serverTime) is the server's position now. For pts 60000, t2 5000,
        // serverTime 5200 and location 60000, timeDiff is 200 and speed is about 1.13.
        long timeDiff = pts - (t2 - serverTime) - location;
        float limit = (isLive ? 1.5F : 16F);
        float warnLimit = (isLive ? 0.5F : 0.01F);
        float speed = calculateSpeedValue(timeDiff, limit, warnLimit);
        Log.i(TAG, "Time Diff :" + timeDiff);
        // Live content is only sped up or slowed. Other content seeks straight to the server
        // position once it is 10 s or more off.
        if (Math.abs(timeDiff) < 10000 || isLive) {
            playerWeakReference.get().setAudioPlaybackSpeed(speed);
            Log.i(TAG, "playback speed: " + speed);
        } else {
            long realLoc = pts - (t2 - serverTime);
            playerWeakReference.get().setPosition(realLoc);
            Log.i(TAG, "Seek to: " + realLoc);
        }
    }

    private void updateState(VOOSMPType.VO_OSMP_STATE newState, long pts) {
        VOOSMPType.VO_OSMP_STATE lastState = playerWeakReference.get().getPlayerState();
        if (newState == lastState) return;
        boolean isLive = playerWeakReference.get().isLiveStreaming();
        switch (newState) {
            case VO_OSMP_STATE_PAUSED:
                playerWeakReference.get().pause();
                // Non-live players also jump to the server's pause position so both stop at the
                // same point.
                if (!isLive) {
                    playerWeakReference.get().setPosition(pts);
                    //pause position
                }
                break;
            case VO_OSMP_STATE_PLAYING:
                playerWeakReference.get().start();
                break;
            default:
                playerWeakReference.get().setAudioPlaybackSpeed(1);
        }
    }

    public ClientUDPHandler(int mPort, String serverIP, int serverPort, VOCommonPlayer player, ConnectivityManager connectivityManager) {
        super(mPort, connectivityManager);
        this.serverIp = serverIP;
        this.serverPort = serverPort;
        this.playerWeakReference = new WeakReference<>(player);
    }

    private String serverIp;

    private int serverPort;

    @Override
    public void close() {
        startRequest = false;
        super.close();
    }

    @Override
    public void initRequest() {
        // A second call while the loop is active returns at once instead of starting another
        // sender.
        if (startRequest) return;
        startRequest = true;

        new Thread() {
            @Override
            public void run() {
                while (startRequest && playerWeakReference.get() != null) {
                    long interval;
                    if (warmup) {
                        interval = sleepTimeAfterWarmup;
                    } else {
                        interval = sleepTimeBeforeWarmup;
                    }
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    VOCommonPlayer player = playerWeakReference.get();
                    if (startRequest && player != null) {
                        Packet packet = generatePacket();
                        send(packet, serverIp, serverPort);
                        // With no reply for 5 s, speed falls back to 1 so a stale correction does
                        // not persist.
                        if (!isServerConnected()) {
                            player.setAudioPlaybackSpeed(1F);
                        }
                    }
                }
                startRequest = false;
            }
        }.start();
    }

    @Override
    public void onMessage(Packet packet, String ip, int port) {
        if (!isFromServer(ip, port)) {
            return;
        }
        // Replies with an id below the last accepted one are dropped. Equal ids pass, so a
        // duplicate reply is processed again.
        if (playerWeakReference.get() != null && packet.id >= lastReqId) {
            lastReceiveTs = System.currentTimeMillis();
            lastReqId = packet.id;
            ackNumber++;
            updateOffset(packet.ts0, packet.ts1, System.currentTimeMillis());
            VOOSMPType.VO_OSMP_STATE serverState = packet.state;
            updateState(serverState, packet.pts);
            if (serverState == VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING && playerWeakReference.get().getPlayerState() == VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING) {
                updateSpeed(packet.ts1, packet.pts);
            } else {
                playerWeakReference.get().setAudioPlaybackSpeed(1F);
            }
            // After the tenth accepted reply, the send thread switches to 500 ms intervals, and
            // warmup is never cleared again.
            if (!warmup && ackNumber == warmupCount) {
                warmup = true;
            }
        }
    }
}
