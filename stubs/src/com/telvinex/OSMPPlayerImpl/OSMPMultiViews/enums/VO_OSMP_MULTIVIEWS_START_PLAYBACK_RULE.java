// Stand-in for the TelviNex OSMP SDK multi-view rule type VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE, which no registry serves.
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums;

public enum VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE {
    VO_OSMP_MULTIVIEWS_START_PLAYBACK_RULE_DEFAULT
}
