/*
 * Analytics export listener that does nothing: it ignores the player, events and destroy.
 */
package com.telvinex.AppPlayerCommonFeatures;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPAnalyticsExportListener;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public class APPAnalyticsVoExport implements VOOSMPAnalyticsExportListener {
	private static final String TAG = "@@@APPAnalyticsVoExport";

	public void destroy() {
	}

	public VO_OSMP_RETURN_CODE enableAnalyticsExport(boolean needExport) {
		// Reports success without enabling anything.
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}

	@Override
	public void onVOAnalyticsEvent() {
	}

	public void setPlayer(VOCommonPlayer player) {
	}

}
