/*
 * Describes one screen in a multiviews layout by its vid and whether it is the main view. Values
 * are set only through the nested builder and cannot be changed once built.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

/**
 * <pre>
 *     description of different screens in multiviews
 * </pre>
 */
public class VOOSMPMultiViewsScreenConfiguration {
    private int vid;
    private boolean isMainView;

    public int getVid() {
        return vid;
    }

    public boolean isMainView() {
        return isMainView;
    }

    /**
     * Chainable builder whose fields start as 0 and false, so a screen built without setIsMainView
     * is not the main view.
     */
    public static final class VOOSMPMultiViewsScreenConfigurationBuilder {
        private int vid;
        private boolean isMainView;

        private VOOSMPMultiViewsScreenConfigurationBuilder() {
        }

        public static VOOSMPMultiViewsScreenConfigurationBuilder aVOOSMPMultiViewsScreenConfiguration() {
            return new VOOSMPMultiViewsScreenConfigurationBuilder();
        }

        public VOOSMPMultiViewsScreenConfigurationBuilder setVid(int vid) {
            this.vid = vid;
            return this;
        }

        public VOOSMPMultiViewsScreenConfigurationBuilder setIsMainView(boolean isMainView) {
            this.isMainView = isMainView;
            return this;
        }

        /**
         * Each call returns a new configuration from the builder's current values. Nothing here
         * checks that vid is unique or that only one screen is marked as main.
         */
        public VOOSMPMultiViewsScreenConfiguration build() {
            VOOSMPMultiViewsScreenConfiguration configuration = new VOOSMPMultiViewsScreenConfiguration();
            configuration.vid = this.vid;
            configuration.isMainView = this.isMainView;
            return configuration;
        }
    }
}
