/*
 * Carries start-up settings for a multi-view session: three buffering times, a presentation delay,
 * a low-latency flag, and two enum rules, one for choosing the main role and one for starting
 * playback. The values are fixed once built, because the outer class has only getters. The nested
 * builder collects values with chained setters, and build() copies all seven into a new object.
 * Units and valid ranges are not defined here, and nothing is checked or defaulted.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_MULTIVIEWS_MAIN_ROLE_RULE;
import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE;

/**
 * Instances come only from the builder's build(); the private constructor fields have no setters.
 */
public class VOOSMPMultiViewsInitOptions {
    private int initialBufferingTime;
    private int maxBufferingTime;
    private int playbackBufferingTime;
    private int presentationDelay;
    private boolean enableLowLatency;
    private VO_OSMP_MULTIVIEWS_MAIN_ROLE_RULE mainRoleRule;
    private VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE startPlaybackRule;

    public int getInitialBufferingTime() {
        return initialBufferingTime;
    }

    public int getMaxBufferingTime() {
        return maxBufferingTime;
    }

    public int getPlaybackBufferingTime() {
        return playbackBufferingTime;
    }

    public int getPresentationDelay() {
        return presentationDelay;
    }

    public boolean isEnableLowLatency() {
        return enableLowLatency;
    }

    public VO_OSMP_MULTIVIEWS_MAIN_ROLE_RULE getMainRoleRule() {
        return mainRoleRule;
    }

    public VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE getStartPlaybackRule() {
        return startPlaybackRule;
    }

    /**
     * Obtained through aVOOSMPMultiViewsInitOptions(). A builder can be reused, since build()
     * copies values rather than sharing them.
     */
    public static final class VOOSMPMultiViewsInitOptionsBuilder {
        private int initialBufferingTime;
        private int maxBufferingTime;
        private int playbackBufferingTime;
        private int presentationDelay;
        private boolean enableLowLatency;
        private VO_OSMP_MULTIVIEWS_MAIN_ROLE_RULE mainRoleRule;
        private VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE startPlaybackRule;

        private VOOSMPMultiViewsInitOptionsBuilder() {
        }

        public static VOOSMPMultiViewsInitOptionsBuilder aVOOSMPMultiViewsInitOptions() {
            return new VOOSMPMultiViewsInitOptionsBuilder();
        }

        /**
         * Assigns every field the builder holds. Unset ints stay 0, the flag stays false, and both
         * rules stay null, so callers must handle null rules.
         */
        public VOOSMPMultiViewsInitOptions build() {
            VOOSMPMultiViewsInitOptions options = new VOOSMPMultiViewsInitOptions();
            options.presentationDelay = this.presentationDelay;
            options.maxBufferingTime = this.maxBufferingTime;
            options.mainRoleRule = this.mainRoleRule;
            options.playbackBufferingTime = this.playbackBufferingTime;
            options.startPlaybackRule = this.startPlaybackRule;
            options.enableLowLatency = this.enableLowLatency;
            options.initialBufferingTime = this.initialBufferingTime;
            return options;
        }

        /**
         * Each setter stores its value as given, with no range check, and returns this for
         * chaining.
         */
        public VOOSMPMultiViewsInitOptionsBuilder setEnableLowLatency(boolean enableLowLatency) {
            this.enableLowLatency = enableLowLatency;
            return this;
        }

        /**
         * Zero or negative times pass through unchanged.
         */
        public VOOSMPMultiViewsInitOptionsBuilder setInitialBufferingTime(int initialBufferingTime) {
            this.initialBufferingTime = initialBufferingTime;
            return this;
        }

        public VOOSMPMultiViewsInitOptionsBuilder setMainRoleRule(VO_OSMP_MULTIVIEWS_MAIN_ROLE_RULE mainRoleRule) {
            this.mainRoleRule = mainRoleRule;
            return this;
        }

        public VOOSMPMultiViewsInitOptionsBuilder setMaxBufferingTime(int maxBufferingTime) {
            this.maxBufferingTime = maxBufferingTime;
            return this;
        }

        public VOOSMPMultiViewsInitOptionsBuilder setPlaybackBufferingTime(int playbackBufferingTime) {
            this.playbackBufferingTime = playbackBufferingTime;
            return this;
        }

        public VOOSMPMultiViewsInitOptionsBuilder setPresentationDelay(int presentationDelay) {
            this.presentationDelay = presentationDelay;
            return this;
        }

        /**
         * A later call replaces an earlier one; only the last value reaches build().
         */
        public VOOSMPMultiViewsInitOptionsBuilder setStartPlaybackRule(VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE startPlaybackRule) {
            this.startPlaybackRule = startPlaybackRule;
            return this;
        }
    }
}
