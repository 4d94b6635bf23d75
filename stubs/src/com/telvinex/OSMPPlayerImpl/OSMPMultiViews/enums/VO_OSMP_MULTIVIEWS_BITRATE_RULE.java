// Stand-in for the TelviNex OSMP SDK multi-view rule type VO_OSMP_MULTIVIEWS_BITRATE_RULE, which no registry serves.
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums;

public enum VO_OSMP_MULTIVIEWS_BITRATE_RULE {
    VO_OSMP_MULTIVIEWS_BITRATE_RULE_DEFAULT
}
