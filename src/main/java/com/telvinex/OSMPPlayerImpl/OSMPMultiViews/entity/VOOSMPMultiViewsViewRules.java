/*
 * Bundles the per-stream rules for multiviews playback: a fixed video config, a startup video
 * config, subtitle and audio configs, and a bitrate rule from VO_OSMP_MULTIVIEWS_BITRATE_RULE.
 * Everything is supplied through the nested builder, and the built object has only getters, so its
 * references cannot be swapped out afterwards. The config objects they point to are still shared
 * with whoever built them.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

import com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums.VO_OSMP_MULTIVIEWS_BITRATE_RULE;

/**
 * <pre>
 *     rules of different streams
 * </pre>
 */
public class VOOSMPMultiViewsViewRules {
    /**
     * Both video fields use the same config type. Nothing here checks how they relate, so either
     * may be null or both may hold the same object.
     */
    private VOOSMPMultiViewsVideoConfig fixedVideoConfig;
    private VOOSMPMultiViewsVideoConfig startupVideoConfig;
    private VOOSMPMultiViewsSubtitleConfig subtitleConfig;
    private VOOSMPMultiViewsAudioConfig audioConfig;
    private VO_OSMP_MULTIVIEWS_BITRATE_RULE bitrateRule;

    public VOOSMPMultiViewsAudioConfig getAudioConfig() {
        return audioConfig;
    }

    public VO_OSMP_MULTIVIEWS_BITRATE_RULE getBitrateRule() {
        return bitrateRule;
    }

    public VOOSMPMultiViewsVideoConfig getFixedVideoConfig() {
        return fixedVideoConfig;
    }

    public VOOSMPMultiViewsVideoConfig getStartupVideoConfig() {
        return startupVideoConfig;
    }

    public VOOSMPMultiViewsSubtitleConfig getSubtitleConfig() {
        return subtitleConfig;
    }

    /**
     * Chainable builder in which every field starts as null. Setters may be called in any order or
     * more than once, and the last value wins.
     */
    public static final class VOOSMPMultiViewsViewRulesBuilder {
        private VOOSMPMultiViewsVideoConfig fixedVideoConfig;
        private VOOSMPMultiViewsVideoConfig startupVideoConfig;
        private VOOSMPMultiViewsSubtitleConfig subtitleConfig;
        private VOOSMPMultiViewsAudioConfig audioConfig;
        private VO_OSMP_MULTIVIEWS_BITRATE_RULE bitrateRule;

        private VOOSMPMultiViewsViewRulesBuilder() {
        }

        public static VOOSMPMultiViewsViewRulesBuilder aVOOSMPMultiViewsViewRules() {
            return new VOOSMPMultiViewsViewRulesBuilder();
        }

        public VOOSMPMultiViewsViewRulesBuilder setFixedVideoConfig(VOOSMPMultiViewsVideoConfig fixedVideoConfig) {
            this.fixedVideoConfig = fixedVideoConfig;
            return this;
        }

        public VOOSMPMultiViewsViewRulesBuilder setStartupVideoConfig(VOOSMPMultiViewsVideoConfig startupVideoConfig) {
            this.startupVideoConfig = startupVideoConfig;
            return this;
        }

        public VOOSMPMultiViewsViewRulesBuilder setSubtitleConfig(VOOSMPMultiViewsSubtitleConfig subtitleConfig) {
            this.subtitleConfig = subtitleConfig;
            return this;
        }

        public VOOSMPMultiViewsViewRulesBuilder setAudioConfig(VOOSMPMultiViewsAudioConfig audioConfig) {
            this.audioConfig = audioConfig;
            return this;
        }

        public VOOSMPMultiViewsViewRulesBuilder setBitrateRule(VO_OSMP_MULTIVIEWS_BITRATE_RULE bitrateRule) {
            this.bitrateRule = bitrateRule;
            return this;
        }

        /**
         * Assigns all five fields into a new rules object in one step. Any field never set comes
         * out as null in the result.
         */
        public VOOSMPMultiViewsViewRules build() {
            VOOSMPMultiViewsViewRules rules = new VOOSMPMultiViewsViewRules();
            rules.subtitleConfig = this.subtitleConfig;
            rules.bitrateRule = this.bitrateRule;
            rules.fixedVideoConfig = this.fixedVideoConfig;
            rules.startupVideoConfig = this.startupVideoConfig;
            rules.audioConfig = this.audioConfig;
            return rules;
        }
    }
}
