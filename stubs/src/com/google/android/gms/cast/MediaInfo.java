// Stand-in for Google Cast com.google.android.gms.cast.MediaInfo (the Cast framework is not served here).
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfo implements Parcelable {
    public static final int STREAM_TYPE_INVALID = -1;
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private int streamType = STREAM_TYPE_NONE;
    private String contentType;
    private MediaMetadata metadata;
    private JSONObject customData;
    private long streamDuration = -1;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() { return contentId; }
    public int getStreamType() { return streamType; }
    public String getContentType() { return contentType; }
    public MediaMetadata getMetadata() { return metadata; }
    public JSONObject getCustomData() { return customData; }
    public long getStreamDuration() { return streamDuration; }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            if (contentId == null) throw new IllegalArgumentException("contentId cannot be null");
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) { info.streamType = streamType; return this; }
        public Builder setContentType(String contentType) { info.contentType = contentType; return this; }
        public Builder setMetadata(MediaMetadata metadata) { info.metadata = metadata; return this; }
        public Builder setCustomData(JSONObject customData) { info.customData = customData; return this; }
        public Builder setStreamDuration(long duration) { info.streamDuration = duration; return this; }
        public MediaInfo build() { return info; }
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Only the six fields this stub holds are written. The Cast class also carries media tracks, a
     * text track style and more, which this stub neither has nor parcels.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(contentId);
        out.writeInt(streamType);
        out.writeString(contentType);
        out.writeBundle(metadata != null ? metadata.toBundle() : null);
        out.writeString(customData != null ? customData.toString() : null);
        out.writeLong(streamDuration);
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            MediaInfo i = new MediaInfo(in.readString());
            i.streamType = in.readInt();
            i.contentType = in.readString();
            i.metadata = MediaMetadata.fromBundle(in.readBundle(MediaInfo.class.getClassLoader()));
            String custom = in.readString();
            if (custom != null) {
                try {
                    i.customData = new JSONObject(custom);
                } catch (JSONException e) {
                    i.customData = null;
                }
            }
            i.streamDuration = in.readLong();
            return i;
        }

        @Override
        public MediaInfo[] newArray(int size) { return new MediaInfo[size]; }
    };
}
