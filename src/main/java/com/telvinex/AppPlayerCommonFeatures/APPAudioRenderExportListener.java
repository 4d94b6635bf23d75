/*
 * Plays decoded audio that the player hands over through an AudioTrack. Each onAudioFormatChanged
 * releases any previous track, builds a new streaming track for the reported rate, channel layout
 * and encoding, and starts it. write and flush forward to that track, and both do nothing until
 * the first format change. getLatency calls AudioTrack's getLatency reflectively when that method
 * can be found.
 */
package com.telvinex.AppPlayerCommonFeatures;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import androidx.annotation.Nullable;

import com.telvinex.OSMPPlayer.VOOSMPAudioFormat;
import com.telvinex.OSMPPlayer.VOOSMPAudioRenderListener;

import java.lang.reflect.Method;

public class APPAudioRenderExportListener implements VOOSMPAudioRenderListener {
    private static final String TAG = "@@@APPAudioRenderExportListener";
    /**
     * Replaced on every format change. It is null until the first one, and write then returns 0.
     */
    private AudioTrack mAudioTrack;
    @Nullable
    private Method getLatencyMethod = null;

    public APPAudioRenderExportListener() {
        try {
            // The lookup can fail, and the failure is swallowed, so the method may stay null and
            // latency is then reported as 0.
            getLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
        } catch (Throwable t) {
            // no public method found, ignore
        }
    }

    /**
     * Maps a channel count to an output channel mask. Counts 3 to 7 are assembled from
     * single-position bits; for example, 6 gives front left, front right, front centre, low
     * frequency, back left and back right. Any count outside 1 to 8 gives 0.
     */
    private int getChannelConfig(int channels) {

        switch (channels) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;

            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;

            case 3:
                return AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT | AudioFormat.CHANNEL_OUT_FRONT_CENTER;

            case 4:
                return AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT
                        | AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT;

            case 5:
                return AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT | AudioFormat.CHANNEL_OUT_FRONT_CENTER
                        | AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT;

            case 6:
                return AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT | AudioFormat.CHANNEL_OUT_FRONT_CENTER
                        | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY | AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT;

            case 7:
                return AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT | AudioFormat.CHANNEL_OUT_FRONT_CENTER
                        | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY | AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT
                        | AudioFormat.CHANNEL_OUT_BACK_CENTER;

            case 8:
                return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;

            default:
                return 0;
        }
    }

    @Override
    public void flush() {
        if (null != mAudioTrack) {
            mAudioTrack.flush();
        }
    }

    @Override
    public int getLatency() {
        int latency = 0;
        try {
            // Without a method or a track, 0 is reported. If the call itself fails, the catch
            // clears the method and every later call returns 0.
            if (null != getLatencyMethod && null != mAudioTrack) {
                latency = (Integer) getLatencyMethod.invoke(mAudioTrack, (Object[]) null);
                // A negative result is reported as 0.
                latency = Math.max(latency, 0);
            }
        } catch (Exception e) {
            getLatencyMethod = null;
        }
        voLog.d(TAG, "getLatency: " + latency);
        return latency;
    }

    @Override
    public void onAudioFormatChanged(VOOSMPAudioFormat pFmt) {
        voLog.d(TAG, "onAudioFormatChanged : \ngetChannels " + pFmt.getChannels() + "\ngetSampleBits " + pFmt.getSampleBits() + "\ngetSampleRate "
                + pFmt.getSampleRate() + "\ngetAudioFormat " + pFmt.getAudioFormat());
        int channelConfig;

        channelConfig = getChannelConfig(pFmt.getChannels());

        // The buffer size is the platform minimum for this rate, channel mask and encoding.
        int bufferSize = AudioTrack.getMinBufferSize(pFmt.getSampleRate(), channelConfig, pFmt.getAudioFormat());

        if (null != mAudioTrack) {
            // Releasing the old track first frees its resources before the new one takes its
            // place.
            mAudioTrack.release();
        }
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, pFmt.getSampleRate(), channelConfig,
                pFmt.getAudioFormat(),
                bufferSize,AudioTrack.MODE_STREAM);

        // Playback starts right away, so later write calls stream straight to output.
        mAudioTrack.play();

    }

    @Override
    public int write(byte[] arg0, int arg1, int arg2) {
        if (null != mAudioTrack) {
            // The return value is whatever AudioTrack.write reports for these bytes.
            return mAudioTrack.write(arg0, arg1, arg2);
        }
        return 0;
    }
}
