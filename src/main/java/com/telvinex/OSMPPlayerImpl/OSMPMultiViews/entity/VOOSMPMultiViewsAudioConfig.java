/*
 * Holds an audio bitrate and preferred language that can only be set through the nested builder.
 * build() copies the builder's current values into a new object, so changing or reusing the
 * builder later does not affect configs already built.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

public class VOOSMPMultiViewsAudioConfig {
    private int bitrate;
    private String preferredLanguage;

    public int getBitrate() {
        return bitrate;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    /**
     * Created only through aVOOSMPMultiViewsAudioConfig(). Fields never set stay 0 and null, since
     * build() checks nothing.
     */
    public static final class VOOSMPMultiViewsAudioConfigBuilder {
        private int bitrate;
        private String preferredLanguage;

        private VOOSMPMultiViewsAudioConfigBuilder() {
        }

        public static VOOSMPMultiViewsAudioConfigBuilder aVOOSMPMultiViewsAudioConfig() {
            return new VOOSMPMultiViewsAudioConfigBuilder();
        }

        public VOOSMPMultiViewsAudioConfig build() {
            VOOSMPMultiViewsAudioConfig config = new VOOSMPMultiViewsAudioConfig();
            config.bitrate = this.bitrate;
            config.preferredLanguage = this.preferredLanguage;
            return config;
        }

        public VOOSMPMultiViewsAudioConfigBuilder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public VOOSMPMultiViewsAudioConfigBuilder setPreferredLanguage(String preferredLanguage) {
            this.preferredLanguage = preferredLanguage;
            return this;
        }
    }
}
