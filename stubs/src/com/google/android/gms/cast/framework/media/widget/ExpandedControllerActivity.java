// Stand-in for Google Cast com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity (the Cast framework is not served here): shows what the current session plays.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Shows only the current media's title as plain text, or an empty string when there is none,
 * whereas the framework's activity shows full playback controls.
 */
public class ExpandedControllerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        RemoteMediaClient client = session != null ? session.getRemoteMediaClient() : null;
        MediaInfo info = client != null ? client.getMediaInfo() : null;
        MediaMetadata meta = info != null ? info.getMetadata() : null;
        view.setText(meta != null ? meta.getString(MediaMetadata.KEY_TITLE) : "");
        setContentView(view);
    }
}
