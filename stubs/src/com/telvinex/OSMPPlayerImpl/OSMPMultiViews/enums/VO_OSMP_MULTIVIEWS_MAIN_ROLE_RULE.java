// Stand-in for the TelviNex OSMP SDK multi-view rule type VO_OSMP_MULTIVIEWS_MAIN_ROLE_RULE, which no registry serves.
package com.telvinex.OSMPPlayerImpl.OSMPMultiViews.enums;

public enum VO_OSMP_MULTIVIEWS_MAIN_ROLE_RULE {
    VO_OSMP_MULTIVIEWS_MAIN_ROLE_RULE_DEFAULT
}
