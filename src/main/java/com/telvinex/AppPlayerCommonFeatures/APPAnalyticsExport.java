/*
 * Links one player to analytics export. setPlayer must come first, because enableAnalyticsExport
 * and setAnalyticsExportListener call the player without a null check. Each analytics event pulls
 * the current export packet from the player and logs it, and destroy logs a final non-empty packet
 * before dropping the player.
 */
package com.telvinex.AppPlayerCommonFeatures;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPAnalyticsExportListener;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOPlayerConfig;

public class APPAnalyticsExport implements VOOSMPAnalyticsExportListener {
	private static final String TAG = "@@@APPAnalyticsExport";

	/**
	 * Reads the pending packet one last time before releasing the player. After this call, event
	 * callbacks do nothing.
	 */
	public void destroy() {
		if (null == commonPlayer) {
			return;
		}
		String analyticsPacket = commonPlayer.getAnalyticsExportPacket();
		if (null != analyticsPacket && analyticsPacket.length() > 0) {
			voLog.i(TAG, "[APP]Analytics Export Packet: " + analyticsPacket);
		}
		commonPlayer = null;
	}

	public VO_OSMP_RETURN_CODE enableAnalyticsExport(boolean needExport) {
		return commonPlayer.enableAnalyticsExport(needExport);
	}

	/**
	 * Hands back the given config unchanged.
	 */
	public VOPlayerConfig getPlayerConfig(VOPlayerConfig config) {
		return config;
	}

	@Override
	public void onVOAnalyticsEvent() {
		// Events that arrive before setPlayer or after destroy are ignored.
		if (null != commonPlayer) {
			String analyticsPacket = commonPlayer.getAnalyticsExportPacket();
			if (null != analyticsPacket && analyticsPacket.length() > 0) {
				voLog.i(TAG, "[APP]Analytics Export Packet: " + analyticsPacket);
			} else {
				voLog.i(TAG, "[APP]Analytics Export Packet is empty");
			}
		}
	}

	public VO_OSMP_RETURN_CODE setAnalyticsExportListener(VOOSMPAnalyticsExportListener listener) {
		return commonPlayer.setAnalyticsExportListener(listener);
	}

	public void setPlayer(VOCommonPlayer player) {
		commonPlayer = player;
	}

	/**
	 * Stays null until setPlayer and again after destroy.
	 */
	private VOCommonPlayer commonPlayer = null;
}
