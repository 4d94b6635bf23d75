/*
 * Groups a license file path with two view rule objects, one for the main view and one for sub
 * views, set only through the nested builder. build() copies the three references into a new
 * object; the rule objects themselves are shared, not cloned.
 */
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.entity;

public class VOOSMPMultiViewsInitParams {
    private String licenseFilePath;
    private VOOSMPMultiViewsViewRules mainViewRule;
    private VOOSMPMultiViewsViewRules subViewRule;

    public String getLicenseFilePath() {
        return licenseFilePath;
    }

    public VOOSMPMultiViewsViewRules getMainViewRule() {
        return mainViewRule;
    }

    public VOOSMPMultiViewsViewRules getSubViewRule() {
        return subViewRule;
    }

    public static final class VOOSMPMultiViewsInitParamsBuilder {
        private String licenseFilePath;
        private VOOSMPMultiViewsViewRules mainViewRule;
        private VOOSMPMultiViewsViewRules subViewRule;

        private VOOSMPMultiViewsInitParamsBuilder() {
        }

        public static VOOSMPMultiViewsInitParamsBuilder aVOOSMPMultiViewsInitParams() {
            return new VOOSMPMultiViewsInitParamsBuilder();
        }

        /**
         * Fields never set come out null; nothing here requires a license path or either rule.
         */
        public VOOSMPMultiViewsInitParams build() {
            VOOSMPMultiViewsInitParams params = new VOOSMPMultiViewsInitParams();
            params.subViewRule = this.subViewRule;
            params.mainViewRule = this.mainViewRule;
            params.licenseFilePath = this.licenseFilePath;
            return params;
        }

        /**
         * The path is stored as given and not checked for existence.
         */
        public VOOSMPMultiViewsInitParamsBuilder setLicenseFilePath(String licenseFilePath) {
            this.licenseFilePath = licenseFilePath;
            return this;
        }

        public VOOSMPMultiViewsInitParamsBuilder setMainViewRule(VOOSMPMultiViewsViewRules mainViewRule) {
            this.mainViewRule = mainViewRule;
            return this;
        }

        public VOOSMPMultiViewsInitParamsBuilder setSubViewRule(VOOSMPMultiViewsViewRules subViewRule) {
            this.subViewRule = subViewRule;
            return this;
        }
    }
}
