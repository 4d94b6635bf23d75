// Stand-in for Google Cast com.google.android.gms.cast.framework.CastSession (the Cast framework is not served here): a session with one stand-in device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient;

    CastSession(String sessionId, CastDevice device) {
        super(sessionId);
        castDevice = device;
        remoteMediaClient = new RemoteMediaClient(this);
    }

    public CastDevice getCastDevice() { return castDevice; }

    /** Null unless the session is connected, as with the framework. */
    public RemoteMediaClient getRemoteMediaClient() { return connected ? remoteMediaClient : null; }

    void setConnected(boolean value) {
        connecting = false;
        connected = value;
    }
}
