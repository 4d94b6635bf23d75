// Stand-in for Google Cast com.google.android.gms.cast.framework.SessionManager (the Cast framework is not served here): starts and ends sessions as the stand-in route is selected.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionManager {
    private final List<SessionManagerListener<Session>> listeners = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private CastSession current;

    public CastSession getCurrentCastSession() { return current; }

    public Session getCurrentSession() { return current; }

    /**
     * Any thread may add a listener here, while the Cast framework requires the main thread for
     * this call.
     */
    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        listeners.remove(listener);
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession s = current;
        if (s == null) return;
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionEnding(s);
        if (stopCasting && s.getRemoteMediaClient() != null) s.getRemoteMediaClient().stop();
        s.setConnected(false);
        current = null;
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionEnded(s, 0);
    }

    void startSession(CastDevice device) {
        endCurrentSession(false);
        CastSession s = new CastSession("session-" + ids.incrementAndGet(), device);
        s.connecting = true;
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionStarting(s);
        s.setConnected(true);
        current = s;
        for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionStarted(s, s.getSessionId());
    }
}
