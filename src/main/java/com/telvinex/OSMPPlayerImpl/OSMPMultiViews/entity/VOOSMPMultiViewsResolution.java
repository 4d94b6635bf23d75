/*
 * Holds a height and width pair for a multiviews video, filled only through its nested builder and
 * unchangeable once built.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

/**
 * <pre>
 *     resolution of the video in multiviews
 * </pre>
 */
public class VOOSMPMultiViewsResolution {

    private int height;
    private int width;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The private constructor forces callers through the static factory
     * aVOOSMPMultiViewsResolution, after which the setters chain.
     */
    public static final class VOOSMPMultiViewsResolutionBuilder {
        private int height;
        private int width;

        private VOOSMPMultiViewsResolutionBuilder() {
        }

        public static VOOSMPMultiViewsResolutionBuilder aVOOSMPMultiViewsResolution() {
            return new VOOSMPMultiViewsResolutionBuilder();
        }

        public VOOSMPMultiViewsResolutionBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public VOOSMPMultiViewsResolutionBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Copies both dimensions into a new instance. A dimension never set stays 0, and no check
         * rejects zero or negative values.
         */
        public VOOSMPMultiViewsResolution build() {
            VOOSMPMultiViewsResolution resolution = new VOOSMPMultiViewsResolution();
            resolution.height = this.height;
            resolution.width = this.width;
            return resolution;
        }
    }
}
