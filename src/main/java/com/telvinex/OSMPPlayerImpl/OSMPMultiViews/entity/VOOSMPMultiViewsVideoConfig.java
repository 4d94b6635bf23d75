/*
 * Pairs a bitrate with a resolution to describe one video setting for multiviews. Instances are
 * filled through the nested builder and cannot be changed once built.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

/**
 * <pre>
 *     config of video when using multiviews
 * </pre>
 */
public class VOOSMPMultiViewsVideoConfig {

    private long bitrate;
    private VOOSMPMultiViewsResolution resolution;

    public long getBitrate() {
        return bitrate;
    }

    public VOOSMPMultiViewsResolution getResolution() {
        return resolution;
    }

    /**
     * Chainable builder; bitrate starts at 0 and resolution at null until they are set.
     */
    public static final class VOOSMPMultiViewsVideoConfigBuilder {
        private long bitrate;
        private VOOSMPMultiViewsResolution resolution;

        private VOOSMPMultiViewsVideoConfigBuilder() {
        }

        public static VOOSMPMultiViewsVideoConfigBuilder aVOOSMPMultiViewsVideoConfig() {
            return new VOOSMPMultiViewsVideoConfigBuilder();
        }

        public VOOSMPMultiViewsVideoConfigBuilder setBitrate(long bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public VOOSMPMultiViewsVideoConfigBuilder setResolution(VOOSMPMultiViewsResolution resolution) {
            this.resolution = resolution;
            return this;
        }

        /**
         * Builds a new config holding the builder's bitrate and the same resolution object passed
         * to setResolution, not a copy. No check ties the bitrate to the resolution.
         */
        public VOOSMPMultiViewsVideoConfig build() {
            VOOSMPMultiViewsVideoConfig config = new VOOSMPMultiViewsVideoConfig();
            config.resolution = this.resolution;
            config.bitrate = this.bitrate;
            return config;
        }
    }
}
