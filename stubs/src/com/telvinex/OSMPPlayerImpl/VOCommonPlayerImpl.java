// Stand-in for the TelviNex OSMP SDK player (com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl): a plain player that reads the stream's playlist, keeps a clock and its track lists.
package com.telvinex.OSMPPlayerImpl;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOOSMPAnalyticsExportListener;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;
import com.telvinex.OSMPPlayer.VOOSMPVerificationInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VOCommonPlayerImpl implements VOCommonPlayer {
    private static final String TAG = "VOCommonPlayerImpl";
    private static final Pattern ATTR = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    /** One declared track: its name and language. */
    private static final class Track {
        final String name;
        final String language;

        Track(String name, String language) {
            this.name = name;
            this.language = language;
        }
    }

    private Context context;
    private boolean initialized;
    private VOCommonPlayerListener listener;
    private VOOSMPAnalyticsExportListener analyticsListener;
    private boolean analyticsEnabled;
    private SurfaceView view;

    private VO_OSMP_STATE state = VO_OSMP_STATE.VO_OSMP_STATE_STOPPED;
    private String url;
    private boolean opened;
    private boolean live;
    private long durationMs;
    private float speed = 1.0f;
    private float volume = 1.0f;
    private boolean subtitlesEnabled;

    // Position clock: basePosition at clockStart (wall clock), advancing while playing.
    private long basePosition;
    private long clockStart;
    private boolean playing;

    private final List<Track> audioTracks = new ArrayList<>();
    private final List<Track> subtitleTracks = new ArrayList<>();
    private int playingVideo = 0, playingAudio = -1, playingSubtitle = -1;
    private int selectedVideo = -1, selectedAudio = -1, selectedSubtitle = -1;
    private String[] preferredAudio = new String[0];
    private String[] preferredSubtitle = new String[0];

    private String drmLibrary;
    private String drmFilePath;
    private String licenseUrl;
    private final List<String> configurations = new ArrayList<>();
    private VOOSMPVerificationInfo verificationInfo;

    private Timer timer;
    private Thread openThread;

    public VOCommonPlayerImpl() {
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam) {
        if (initParam == null) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        context = initParam.getContext();
        initialized = true;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE destroy() {
        close();
        initialized = false;
        listener = null;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener l) {
        listener = l;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setView(SurfaceView v) {
        view = v;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** Loads the source asynchronously; OPEN_FINISHED or ERROR follows through the listener. */
    @Override
    public synchronized VO_OSMP_RETURN_CODE open(final String source) {
        if (!initialized) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        if (source == null || source.isEmpty()) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        close();
        url = source;
        final String la = licenseUrl;
        openThread = new Thread(() -> load(source, la), "OSMP-open");
        openThread.start();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    private void load(String source, String la) {
        try {
            if (la != null && !la.isEmpty()) {
                int code = requestLicense(la);
                if (code < 200 || code > 299) {
                    fire(VOCommonPlayerListener.VO_OSMP_CB_ERROR, 0, 0,
                            "[DRM] licence request refused by " + la + "]82000008 " + code);
                    return;
                }
            }
            URLConnection c = new URL(source).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) c).getResponseCode();
                if (code < 200 || code > 299) {
                    fire(VOCommonPlayerListener.VO_OSMP_CB_ERROR, 0, 0, "[OPEN] " + source + "]1 " + code);
                    return;
                }
            }
            String type = c.getContentType() == null ? "" : c.getContentType().toLowerCase(Locale.ROOT);
            StringBuilder text = new StringBuilder();
            if (type.contains("mpegurl") || source.contains(".m3u8")) {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = r.readLine()) != null) text.append(line).append('\n');
                }
            } else {
                c.getInputStream().close();
            }
            synchronized (this) {
                if (!source.equals(url)) return;
                parsePlaylist(text.toString(), c.getContentLengthLong());
                opened = true;
                basePosition = 0;
                clockStart = System.currentTimeMillis();
            }
            fire(VOCommonPlayerListener.VO_OSMP_CB_OPEN_FINISHED, 0, 0, null);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Open failed: " + source, e);
            fire(VOCommonPlayerListener.VO_OSMP_CB_ERROR, 0, 0, "[OPEN] " + e + "]1 1004");
        }
    }

    private int requestLicense(String la) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(la).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(10000);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = c.getOutputStream()) {
            out.write(getDRMUniqueIdentifier().getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    private void parsePlaylist(String text, long contentLength) {
        audioTracks.clear();
        subtitleTracks.clear();
        long total = 0;
        boolean endList = false;
        boolean playlist = text.startsWith("#EXTM3U");
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-MEDIA:")) {
                String kind = null, lang = null, name = null;
                Matcher m = ATTR.matcher(line.substring("#EXT-X-MEDIA:".length()));
                while (m.find()) {
                    String v = m.group(2).replace("\"", "");
                    switch (m.group(1)) {
                        case "TYPE": kind = v; break;
                        case "LANGUAGE": lang = v; break;
                        case "NAME": name = v; break;
                        default: break;
                    }
                }
                Track t = new Track(name != null ? name : lang, lang != null ? lang : "und");
                if ("AUDIO".equals(kind)) audioTracks.add(t);
                else if ("SUBTITLES".equals(kind)) subtitleTracks.add(t);
            } else if (line.startsWith("#EXTINF:")) {
                String d = line.substring("#EXTINF:".length()).split(",")[0];
                try {
                    total += (long) (Double.parseDouble(d) * 1000);
                } catch (NumberFormatException ignore) {
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                endList = true;
            }
        }
        live = playlist && !endList && total > 0;
        durationMs = playlist ? total : 0;
        playingAudio = pick(audioTracks, preferredAudio);
        playingSubtitle = subtitlesEnabled ? pick(subtitleTracks, preferredSubtitle) : -1;
        selectedAudio = playingAudio;
        selectedSubtitle = playingSubtitle;
    }

    private static int pick(List<Track> tracks, String[] preferred) {
        if (tracks.isEmpty()) return -1;
        for (String p : preferred) {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).language.equalsIgnoreCase(p)) return i;
            }
        }
        return 0;
    }

    private void fire(int id, int p1, int p2, Object obj) {
        VOCommonPlayerListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) l.onVOEvent(id, p1, p2, obj);
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE close() {
        stopClock();
        playing = false;
        opened = false;
        url = null;
        basePosition = 0;
        state = VO_OSMP_STATE.VO_OSMP_STATE_STOPPED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE start() {
        if (!opened) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        if (!playing) {
            clockStart = System.currentTimeMillis();
            playing = true;
        }
        state = VO_OSMP_STATE.VO_OSMP_STATE_PLAYING;
        startClock();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE pause() {
        if (!opened) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        basePosition = getPosition();
        playing = false;
        stopClock();
        state = VO_OSMP_STATE.VO_OSMP_STATE_PAUSED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE stop() {
        if (!opened) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        playing = false;
        stopClock();
        basePosition = 0;
        state = VO_OSMP_STATE.VO_OSMP_STATE_STOPPED;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    // Completion check while playing a stream of known length.
    private void startClock() {
        if (timer != null) return;
        timer = new Timer("OSMP-clock", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean complete;
                synchronized (VOCommonPlayerImpl.this) {
                    complete = playing && !live && durationMs > 0 && getPosition() >= durationMs;
                    if (complete) {
                        basePosition = durationMs;
                        playing = false;
                        state = VO_OSMP_STATE.VO_OSMP_STATE_STOPPED;
                        stopClock();
                    }
                }
                if (complete) fire(VOCommonPlayerListener.VO_OSMP_CB_PLAY_COMPLETE, 0, 0, null);
            }
        }, 500, 500);
    }

    private void stopClock() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setVolume(float v) {
        if (v < 0f || v > 1f) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        volume = v;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized float getVolume() {
        return volume;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE enableSubtitle(boolean enable) {
        subtitlesEnabled = enable;
        if (!enable) playingSubtitle = -1;
        else if (playingSubtitle < 0) playingSubtitle = pick(subtitleTracks, preferredSubtitle);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName) {
        drmLibrary = libName;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE addConfiguration(String json) {
        if (json == null) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        configurations.add(json);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setDRMFilePath(String path) {
        drmFilePath = path;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setDRMVerificationInfo(VOOSMPVerificationInfo info) {
        verificationInfo = info;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setLicenseAcquisitionUrl(String laUrl) {
        licenseUrl = laUrl;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized String getDRMUniqueIdentifier() {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (id == null) id = VOOSMPLicenseIds.INSTANCE_ID;
        return id;
    }

    @Override
    public synchronized String getAnalyticsExportPacket() {
        if (!analyticsEnabled) return null;
        return "{\"url\":\"" + url + "\",\"state\":\"" + state + "\",\"position\":" + getPosition()
                + ",\"duration\":" + durationMs + ",\"live\":" + live + "}";
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE enableAnalyticsExport(boolean enable) {
        analyticsEnabled = enable;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setAnalyticsExportListener(VOOSMPAnalyticsExportListener l) {
        analyticsListener = l;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized boolean isLiveStreaming() {
        return live;
    }

    @Override
    public synchronized long getPosition() {
        long pos = basePosition;
        if (playing) pos += (long) ((System.currentTimeMillis() - clockStart) * speed);
        if (!live && durationMs > 0 && pos > durationMs) pos = durationMs;
        return pos;
    }

    @Override
    public long setPosition(long msec) {
        long target;
        synchronized (this) {
            if (!opened) return -1;
            target = Math.max(0, msec);
            if (!live && durationMs > 0) target = Math.min(target, durationMs);
            basePosition = target;
            clockStart = System.currentTimeMillis();
        }
        fire(VOCommonPlayerListener.VO_OSMP_CB_SEEK_COMPLETE, 0, 0, null);
        return target;
    }

    @Override
    public synchronized long getDuration() {
        return durationMs;
    }

    @Override
    public synchronized long getPTSPosition() {
        return getPosition();
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setAudioPlaybackSpeed(float s) {
        if (s <= 0f) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        basePosition = getPosition();
        clockStart = System.currentTimeMillis();
        speed = s;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_STATE getPlayerState() {
        return state;
    }

    // ---- asset selection ----

    @Override
    public synchronized VO_OSMP_RETURN_CODE clearSelection() {
        selectedVideo = -1;
        selectedAudio = playingAudio;
        selectedSubtitle = playingSubtitle;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE commitSelection() {
        if (!opened) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
        if (selectedVideo >= 0) playingVideo = selectedVideo;
        playingAudio = selectedAudio;
        playingSubtitle = selectedSubtitle;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized int getVideoCount() {
        return opened ? 1 : 0;
    }

    @Override
    public synchronized int getAudioCount() {
        return audioTracks.size();
    }

    @Override
    public synchronized int getSubtitleCount() {
        return subtitleTracks.size();
    }

    private static VOOSMPAssetIndex index(final int v, final int a, final int s) {
        return new VOOSMPAssetIndex() {
            @Override public int getVideoIndex() { return v; }
            @Override public int getAudioIndex() { return a; }
            @Override public int getSubtitleIndex() { return s; }
        };
    }

    @Override
    public synchronized VOOSMPAssetIndex getPlayingAsset() {
        return index(playingVideo, playingAudio, playingSubtitle);
    }

    @Override
    public synchronized VOOSMPAssetIndex getCurrentSelection() {
        return index(selectedVideo >= 0 ? selectedVideo : playingVideo, selectedAudio, selectedSubtitle);
    }

    private static VOOSMPAssetProperty property(final Object... values) {
        return new VOOSMPAssetProperty() {
            @Override public int getPropertyCount() { return values.length; }
            @Override public Object getValue(int i) { return i >= 0 && i < values.length ? values[i] : null; }
        };
    }

    @Override
    public synchronized VOOSMPAssetProperty getVideoProperty(int i) {
        return i == 0 && opened ? property("video", "und-Video") : null;
    }

    @Override
    public synchronized VOOSMPAssetProperty getAudioProperty(int i) {
        if (i < 0 || i >= audioTracks.size()) return null;
        Track t = audioTracks.get(i);
        return property(t.name, t.language + "-" + t.name);
    }

    @Override
    public synchronized VOOSMPAssetProperty getSubtitleProperty(int i) {
        if (i < 0 || i >= subtitleTracks.size()) return null;
        Track t = subtitleTracks.get(i);
        return property(t.name, t.language + "-" + t.name);
    }

    @Override
    public synchronized boolean isVideoAvailable(int i) {
        return i == 0 && opened;
    }

    @Override
    public synchronized boolean isAudioAvailable(int i) {
        return i >= 0 && i < audioTracks.size();
    }

    @Override
    public synchronized boolean isSubtitleAvailable(int i) {
        return i >= 0 && i < subtitleTracks.size();
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE selectVideo(int i) {
        if (!isVideoAvailable(i)) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        selectedVideo = i;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE selectAudio(int i) {
        if (!isAudioAvailable(i)) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        selectedAudio = i;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE selectSubtitle(int i) {
        if (i != -1 && !isSubtitleAvailable(i)) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        selectedSubtitle = i;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE selectMultiTracks(int[] indexes, int type) {
        if (indexes == null || indexes.length == 0) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        // type: 0 audio, 1 video, 2 subtitle (APPCommonPlayerAssetHelper.AssetType ordinals)
        switch (type) {
            case 0: return selectAudio(indexes[0]);
            case 1: return selectVideo(indexes[0]);
            case 2: return selectSubtitle(indexes[0]);
            default: return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setPreferredAudioLanguage(String[] languages) {
        preferredAudio = languages == null ? new String[0] : Arrays.copyOf(languages, languages.length);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setPreferredSubtitleLanguage(String[] languages) {
        preferredSubtitle = languages == null ? new String[0] : Arrays.copyOf(languages, languages.length);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /** Per-process instance id used when no device id is readable. */
    static final class VOOSMPLicenseIds {
        static final String INSTANCE_ID = UUID.randomUUID().toString();
    }
}
