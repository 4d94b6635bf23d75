// Stand-in for Google Cast com.google.android.gms.cast.MediaMetadata (the Cast framework is not served here).
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MediaMetadata {
    public static final int MEDIA_TYPE_GENERIC = 0;
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final int MEDIA_TYPE_TV_SHOW = 2;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";
    public static final String KEY_BROADCAST_DATE = "com.google.android.gms.cast.metadata.BROADCAST_DATE";

    private final int mediaType;
    private final Bundle values = new Bundle();
    private final List<WebImage> images = new ArrayList<>();

    public MediaMetadata() { this(MEDIA_TYPE_GENERIC); }

    public MediaMetadata(int mediaType) { this.mediaType = mediaType; }

    public int getMediaType() { return mediaType; }

    /**
     * This stub checks no key. The Cast class throws IllegalArgumentException when a well-known
     * key of another type, such as a date key, is given to putString.
     */
    public void putString(String key, String value) { values.putString(key, value); }

    public String getString(String key) { return values.getString(key); }

    /** Dates are kept as epoch milliseconds. */
    public void putDate(String key, Calendar value) { values.putLong(key, value.getTimeInMillis()); }

    public Calendar getDate(String key) {
        if (!values.containsKey(key)) return null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(values.getLong(key));
        return c;
    }

    public void addImage(WebImage image) { images.add(image); }

    public List<WebImage> getImages() { return images; }

    Bundle toBundle() {
        Bundle b = new Bundle(values);
        b.putInt("mediaType", mediaType);
        ArrayList<String> urls = new ArrayList<>();
        for (WebImage i : images) urls.add(i.getUrl().toString() + "|" + i.getWidth() + "|" + i.getHeight());
        b.putStringArrayList("images", urls);
        return b;
    }

    static MediaMetadata fromBundle(Bundle b) {
        if (b == null) return null;
        MediaMetadata m = new MediaMetadata(b.getInt("mediaType"));
        ArrayList<String> urls = b.getStringArrayList("images");
        b.remove("mediaType");
        b.remove("images");
        m.values.putAll(b);
        if (urls != null) {
            for (String u : urls) {
                String[] p = u.split("\\|");
                m.images.add(new WebImage(Uri.parse(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])));
            }
        }
        return m;
    }
}
