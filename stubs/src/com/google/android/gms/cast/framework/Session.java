// Stand-in for Google Cast com.google.android.gms.cast.framework.Session (the Cast framework is not served here).
package com.google.android.gms.cast.framework;

public abstract class Session {
    private final String sessionId;
    protected boolean connected;
    protected boolean connecting;

    protected Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getSessionId() { return sessionId; }
    public boolean isConnected() { return connected; }
    public boolean isConnecting() { return connecting; }
    public boolean isDisconnected() { return !connected && !connecting; }
}
