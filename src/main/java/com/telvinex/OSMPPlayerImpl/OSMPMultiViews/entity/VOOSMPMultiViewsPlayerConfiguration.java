/*
 * Holds the settings for a multiviews player: a listener, a SurfaceView, and the flags isAudioHW
 * and isVideoHW. The class has no setters, so its fields are filled only through the nested
 * builder and cannot be changed once built.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOCommonPlayerListener;

/**
 * <pre>
 *     configuration of multiviews player
 * </pre>
 */
public class VOOSMPMultiViewsPlayerConfiguration {

    private boolean isAudioHW;
    private boolean isVideoHW;
    private VOCommonPlayerListener playerListener;
    private SurfaceView playerView;

    public VOCommonPlayerListener getPlayerListener() {
        return playerListener;
    }

    public SurfaceView getPlayerView() {
        return playerView;
    }

    public boolean isAudioHW() {
        return isAudioHW;
    }

    public boolean isVideoHW() {
        return isVideoHW;
    }

    /**
     * Collects values step by step. Each setter returns the same builder so calls can be chained,
     * and any value never set keeps its Java default of false or null.
     */
    public static final class VOOSMPMultiViewsPlayerConfigurationBuilder {
        private boolean isAudioHW;
        private boolean isVideoHW;
        private VOCommonPlayerListener playerListener;
        private SurfaceView playerView;

        private VOOSMPMultiViewsPlayerConfigurationBuilder() {
        }

        public static VOOSMPMultiViewsPlayerConfigurationBuilder aVOOSMPMultiViewsPlayerConfiguration() {
            return new VOOSMPMultiViewsPlayerConfigurationBuilder();
        }

        public VOOSMPMultiViewsPlayerConfigurationBuilder setIsAudioHW(boolean isAudioHW) {
            this.isAudioHW = isAudioHW;
            return this;
        }

        public VOOSMPMultiViewsPlayerConfigurationBuilder setIsVideoHW(boolean isVideoHW) {
            this.isVideoHW = isVideoHW;
            return this;
        }

        public VOOSMPMultiViewsPlayerConfigurationBuilder setPlayerListener(VOCommonPlayerListener playerListener) {
            this.playerListener = playerListener;
            return this;
        }

        public VOOSMPMultiViewsPlayerConfigurationBuilder setPlayerView(SurfaceView playerView) {
            this.playerView = playerView;
            return this;
        }

        /**
         * Copies the builder's current values into a fresh configuration. The listener and view
         * are shared by reference, not copied, and the builder can be reused to build more
         * instances.
         */
        public VOOSMPMultiViewsPlayerConfiguration build() {
            VOOSMPMultiViewsPlayerConfiguration configuration = new VOOSMPMultiViewsPlayerConfiguration();
            configuration.playerListener = this.playerListener;
            configuration.playerView = this.playerView;
            configuration.isVideoHW = this.isVideoHW;
            configuration.isAudioHW = this.isAudioHW;
            return configuration;
        }
    }
}
