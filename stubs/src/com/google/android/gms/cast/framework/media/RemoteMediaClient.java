// Stand-in for Google Cast com.google.android.gms.cast.framework.media.RemoteMediaClient (the Cast framework is not served here): keeps what was loaded on the stand-in device and reports its status.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    public interface MediaChannelResult extends Result {
        JSONObject getCustomData();
    }

    public abstract static class Callback {
        public void onStatusUpdated() { }
        public void onMetadataUpdated() { }
        public void onQueueStatusUpdated() { }
        public void onPreloadStatusUpdated() { }
        public void onSendingRemoteMediaRequest() { }
        public void onAdBreakStatusUpdated() { }
    }

    private final CastSession session;
    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaStatus mediaStatus;

    public RemoteMediaClient(CastSession session) {
        this.session = session;
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public MediaStatus getMediaStatus() { return mediaStatus; }

    public MediaInfo getMediaInfo() { return mediaStatus != null ? mediaStatus.getMediaInfo() : null; }

    public boolean isPlaying() { return mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING; }

    /** Loads the media on the device: it buffers, then plays (or pauses without autoplay). */
    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        // Any thread may call load here, while the framework requires the main thread; the load
        // completes with one status update now and one posted to the main looper, with no network
        // round trip to a receiver.
        final PendingResult<MediaChannelResult> pending = new PendingResult<>();
        for (Callback c : new ArrayList<>(callbacks)) c.onSendingRemoteMediaRequest();
        if (!session.isConnected() || request == null || request.getMediaInfo() == null) {
            pending.setResult(result(new Status(request == null ? CastStatusCodes.INVALID_REQUEST : CastStatusCodes.APPLICATION_NOT_RUNNING)));
            return pending;
        }
        final MediaInfo info = request.getMediaInfo();
        final boolean autoplay = request.getAutoplay();
        update(new MediaStatus(info, MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.IDLE_REASON_NONE));
        main.post(() -> {
            update(new MediaStatus(info, autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE));
            pending.setResult(result(Status.RESULT_SUCCESS));
        });
        return pending;
    }

    public PendingResult<MediaChannelResult> stop() {
        PendingResult<MediaChannelResult> pending = new PendingResult<>();
        MediaInfo info = getMediaInfo();
        update(new MediaStatus(info, MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED));
        pending.setResult(result(Status.RESULT_SUCCESS));
        return pending;
    }

    private void update(MediaStatus status) {
        mediaStatus = status;
        // Only onStatusUpdated fires, whereas the framework also reports metadata and queue
        // changes through the other callbacks.
        for (Callback c : new ArrayList<>(callbacks)) c.onStatusUpdated();
    }

    private static MediaChannelResult result(final Status status) {
        return new MediaChannelResult() {
            @Override public Status getStatus() { return status; }
            // Custom data is always null here.
            @Override public JSONObject getCustomData() { return null; }
        };
    }
}
