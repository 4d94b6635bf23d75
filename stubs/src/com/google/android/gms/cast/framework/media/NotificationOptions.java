// Stand-in for Google Cast com.google.android.gms.cast.framework.media.NotificationOptions (the Cast framework is not served here).
package com.google.android.gms.cast.framework.media;

/**
 * Target activity only; the framework's class also configures notification actions.
 */
public class NotificationOptions {
    private final String targetActivityClassName;

    private NotificationOptions(String target) { targetActivityClassName = target; }

    public String getTargetActivityClassName() { return targetActivityClassName; }

    public static class Builder {
        private String target;

        public Builder setTargetActivityClassName(String name) { target = name; return this; }
        public NotificationOptions build() { return new NotificationOptions(target); }
    }
}
