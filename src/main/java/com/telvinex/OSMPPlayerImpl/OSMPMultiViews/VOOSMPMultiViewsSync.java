/*
 * Keeps a list of client players aligned with one server player by running a check on the main
 * thread every 500 ms. start() records the server, sets the started and enabled flags, and
 * schedules the first pass. Each pass copies the server's paused or playing state onto every
 * client. When both server and client are playing, it then shifts the client's audio playback
 * speed up or down by a stepped percentage based on the position gap, or seeks a non-live client
 * whose gap reaches DO_SEEK_TH. A pass schedules the next pass only while enabled. start() does
 * nothing after its first call.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews;

import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PAUSED;
import static com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE.VO_OSMP_STATE_PLAYING;

import android.os.Handler;
import android.os.Looper;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;

import java.util.ArrayList;
import java.util.List;

public class VOOSMPMultiViewsSync {
    private VOCommonPlayer mServerPlayer;
    private List<VOCommonPlayer> mClientPlayers = new ArrayList<>();
    private Handler mHandler;
    private boolean inSync;
    private boolean isSyncStarted;
    /**
     * Delay in milliseconds passed to Handler.postDelayed between passes.
     */
    private static final long SYNC_INTERVAL = 500;

    /**
     * Gap, in the units the players report positions in, at or above which a non-live client is
     * moved with setPosition instead of a speed change.
     */
    public static final int DO_SEEK_TH = 5000;
    /**
     * Thresholds are checked from largest to smallest, so the first one the gap reaches picks the
     * matching SPEED_LEVEL. A gap under the smallest threshold leaves the speed at exactly normal.
     */
    public static final int SPEED_LEVEL_TH_1 = 4000;
    public static final int SPEED_LEVEL_TH_2 = 2000;
    public static final int SPEED_LEVEL_TH_3 = 1000;
    public static final int SPEED_LEVEL_TH_4 = 500;
    public static final int SPEED_LEVEL_TH_5 = 200;
    public static final int SPEED_LEVEL_TH_6 = 30;

    public static final float SPEED_LEVEL_1 = 0.15F;
    public static final float SPEED_LEVEL_2 = 0.1F;
    public static final float SPEED_LEVEL_3 = 0.08F;
    public static final float SPEED_LEVEL_4 = 0.05F;
    public static final float SPEED_LEVEL_5 = 0.03F;
    public static final float SPEED_LEVEL_6 = 0.01F;

    public static final float PLAYBACK_RATE_NORMAL = 1.0F;


    public VOOSMPMultiViewsSync() {
        // Bound to the main looper, so every pass runs on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void addClient(VOCommonPlayer client) {
        // Rejects duplicates and the server, but only the server set at the time of this call.
        if (mClientPlayers.contains(client) || client == mServerPlayer) {
            return;
        }
        mClientPlayers.add(client);
    }

    public void disable() {
        inSync = false;
    }

    public void enable() {
        this.inSync = true;
    }

    public boolean isSyncStarted() {
        return isSyncStarted;
    }

    public void removeAllClients() {
        mClientPlayers.clear();
    }

    public void removeClient(VOCommonPlayer client) {
        mClientPlayers.remove(client);
    }

    public void setServerPlayer(VOCommonPlayer server) {
        this.mServerPlayer = server;
    }

    /**
     * Later calls return early, even with a different server; use setServerPlayer to change the
     * server afterwards.
     */
    public void start(VOCommonPlayer server) {
        if (isSyncStarted) {
            return;
        }
        setServerPlayer(server);
        isSyncStarted = true;
        enable();
        sync();
    }

    private void sync() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the flag is cleared, the runnable neither syncs nor reposts itself, so the
                // chain of passes ends here.
                if (inSync) {
                    if (mServerPlayer != null) {
                        for (int i = 0; i < mClientPlayers.size(); i++) {
                            VOCommonPlayer client = mClientPlayers.get(i);
                            // Both states are read before updatePlayerState runs, so a client
                            // started during this pass stays at normal speed until the next pass.
                            VO_OSMP_STATE serverState = mServerPlayer.getPlayerState();
                            VO_OSMP_STATE clientState = client.getPlayerState();
                            // sync play status
                            updatePlayerState(client);
                            if (serverState == VO_OSMP_STATE_PLAYING && clientState == VO_OSMP_STATE_PLAYING) {
                                // doSeek if too far
                                updateSpeed(client);
                            } else {
                                // Any state other than both playing resets the client to normal
                                // speed, so it doesn't keep a correction while paused.
                                client.setAudioPlaybackSpeed(PLAYBACK_RATE_NORMAL);
                            }
                        }
                    }
                    // Reposts only after every client has been handled, which keeps one pending
                    // pass at a time.
                    sync();
                }
            }
        } , SYNC_INTERVAL);

    }

    /**
     * Copies server transitions onto the client. A paused server pauses a playing client and, for
     * non-live streams, moves it to the server's position. A playing server resumes a paused
     * client.
     */
    private void updatePlayerState(VOCommonPlayer client) {
        VO_OSMP_STATE serverState = mServerPlayer.getPlayerState();
        VO_OSMP_STATE clientState = client.getPlayerState();
        if (serverState == VO_OSMP_STATE_PAUSED && clientState == VO_OSMP_STATE_PLAYING) {
            client.pause();
            if (!client.isLiveStreaming()) {
                client.setPosition(mServerPlayer.getPosition());
            }
        }
        if (serverState == VO_OSMP_STATE_PLAYING && clientState == VO_OSMP_STATE_PAUSED) {
            client.start();
        }
    }

    private void updateSpeed(VOCommonPlayer client) {
        long serverPos;
        long clientPos;
        boolean isLiveStreaming = client.isLiveStreaming();
        // Live clients are compared by PTS position, and others by playback position.
        if (isLiveStreaming) {
            serverPos = mServerPlayer.getPTSPosition();
            clientPos = client.getPTSPosition();
        } else {
            serverPos = mServerPlayer.getPosition();
            clientPos = client.getPosition();
        }
        long diff = serverPos - clientPos;
        long absDiff = Math.abs(diff);
        // Live clients never seek: any gap, even one over DO_SEEK_TH, is handled by speed alone
        // and capped at the 0.15 step.
        if (absDiff < DO_SEEK_TH || isLiveStreaming) {
            // do speed adjust
            float percent = 0.0F;
            if (absDiff >= SPEED_LEVEL_TH_1) {
                percent = SPEED_LEVEL_1;
            } else if (absDiff >= SPEED_LEVEL_TH_2) {
                percent = SPEED_LEVEL_2;
            } else if (absDiff >= SPEED_LEVEL_TH_3) {
                percent = SPEED_LEVEL_3;
            } else if (absDiff >= SPEED_LEVEL_TH_4) {
                percent = SPEED_LEVEL_4;
            } else if (absDiff >= SPEED_LEVEL_TH_5) {
                percent = SPEED_LEVEL_5;
            } else if (absDiff >= SPEED_LEVEL_TH_6) {
                percent = SPEED_LEVEL_6;
            }

            // Example: server 2500 ahead gives diff 2500, step 0.1, sign +1, speed 1.1. Client 700
            // ahead gives diff -700, step 0.05, speed 0.95. A zero diff gives sign -1 but step 0,
            // so speed 1.0.
            float sign = diff > 0 ? 1.0F : -1.0F;
            float speed = PLAYBACK_RATE_NORMAL + (percent * sign);
            client.setAudioPlaybackSpeed(speed);
        } else {
            // seek = absDiff >= DO_SEEK_TH
            client.setPosition(serverPos);
        }
    }

}
