/*
 * Holds a single content URL, set only through the nested builder. build() copies the builder's
 * value into a new object, so later builder changes don't reach configurations already built.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

public class VOOSMPMultiViewsContentConfiguration {
    private String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public static final class VOOSMPMultiViewsContentConfigurationBuilder {
        private String contentUrl;

        private VOOSMPMultiViewsContentConfigurationBuilder() {
        }

        public static VOOSMPMultiViewsContentConfigurationBuilder aVOOSMPMultiViewsContentConfiguration() {
            return new VOOSMPMultiViewsContentConfigurationBuilder();
        }

        /**
         * A builder with no URL set yields a configuration whose getContentUrl() returns null.
         */
        public VOOSMPMultiViewsContentConfiguration build() {
            VOOSMPMultiViewsContentConfiguration configuration = new VOOSMPMultiViewsContentConfiguration();
            configuration.contentUrl = this.contentUrl;
            return configuration;
        }

        public VOOSMPMultiViewsContentConfigurationBuilder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }
    }
}
