// Stand-in for the TelviNex OSMP sample-layer behaviour delegate (com.telvinex.AppBehavior.AppBehaviorManagerDelegate), missing from the repo.
package com.telvinex.AppBehavior;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public interface AppBehaviorManagerDelegate {
    VO_OSMP_RETURN_CODE handleBehaviorEvent(AppBehaviorManager.APP_BEHAVIOR_EVENT_ID id, String data);
}
