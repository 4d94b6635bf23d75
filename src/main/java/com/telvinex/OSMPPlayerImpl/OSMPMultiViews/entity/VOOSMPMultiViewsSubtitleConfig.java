/*
 * Carries a preferred subtitle language string for multiviews, set through the nested builder and
 * fixed once built.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

/**
 * <pre>
 *     config for different subtitle
 * </pre>
 */
public class VOOSMPMultiViewsSubtitleConfig {

    private String preferredLanguage;

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    /**
     * Chainable builder reached only through its static factory, since its constructor is private.
     */
    public static final class VOOSMPMultiViewsSubtitleConfigBuilder {
        private String preferredLanguage;

        private VOOSMPMultiViewsSubtitleConfigBuilder() {
        }

        public static VOOSMPMultiViewsSubtitleConfigBuilder aVOOSMPMultiViewsSubtitleConfig() {
            return new VOOSMPMultiViewsSubtitleConfigBuilder();
        }

        public VOOSMPMultiViewsSubtitleConfigBuilder setPreferredLanguage(String preferredLanguage) {
            this.preferredLanguage = preferredLanguage;
            return this;
        }

        /**
         * Copies the string as given, with no format check. If setPreferredLanguage was never
         * called, the result holds null.
         */
        public VOOSMPMultiViewsSubtitleConfig build() {
            VOOSMPMultiViewsSubtitleConfig config = new VOOSMPMultiViewsSubtitleConfig();
            config.preferredLanguage = this.preferredLanguage;
            return config;
        }
    }
}
