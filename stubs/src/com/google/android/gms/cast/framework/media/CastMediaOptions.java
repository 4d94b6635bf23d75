// Stand-in for Google Cast com.google.android.gms.cast.framework.media.CastMediaOptions (the Cast framework is not served here).
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    private final NotificationOptions notificationOptions;
    private final String expandedControllerActivityClassName;

    private CastMediaOptions(NotificationOptions n, String expanded) {
        notificationOptions = n;
        expandedControllerActivityClassName = expanded;
    }

    public NotificationOptions getNotificationOptions() { return notificationOptions; }
    public String getExpandedControllerActivityClassName() { return expandedControllerActivityClassName; }

    public static class Builder {
        private NotificationOptions notificationOptions;
        private String expanded;

        public Builder setNotificationOptions(NotificationOptions options) { notificationOptions = options; return this; }
        public Builder setExpandedControllerActivityClassName(String name) { expanded = name; return this; }
        public CastMediaOptions build() { return new CastMediaOptions(notificationOptions, expanded); }
    }
}
