/*
 * Sets up a DRM scheme that depends on a native library loaded once when the class initializes; if
 * that load throws, setupDRM does nothing at all. Otherwise setupDRM applies the same sequence to
 * the player and to the download manager. That sequence sets an empty UUID prefix configuration,
 * the DRM library and entry function, and the user's file path. When both server preferences are
 * set, it also sets a verification string built by getServerInfo, then logs the resulting unique
 * identifier.
 */
package com.telvinex.AppUI;

import app.util.StringUtilsKt;

import android.content.Context;

import com.telvinex.AppPlayerCommonFeatures.CDownloaderBase;
import com.telvinex.AppPlayerCommonFeatures.CommonFunc;
import com.telvinex.AppPlayerCommonFeatures.voLog;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPVerificationInfo;

public class DRMVerimatrix extends DRMBase
{
	static final DRMVerimatrix DRM_INSTANCE = new DRMVerimatrix();
	public static final String PREFERENCE_KEY_VCAS_IP = "Verimatrix_VCAS_Server_IP";
	public static final String PREFERENCE_KEY_VCAS_PORT = "Verimatrix_VCAS_Server_Port";

	private static final String TAG = "@@@DRMVerimatrix";

	/**
	 * Cleared by the static initializer when loading the native library fails; read by setupDRM
	 * before touching either target.
	 */
	private static boolean m_bDRMExist = true;

	static {
		voLog.i("DRM", "Before load ViewRightVideoMarkClient");
		try{
			System.loadLibrary("ViewRightVideoMarkClient");
		} catch (Exception e) {
			m_bDRMExist = false;
			e.printStackTrace();
		} catch (UnsatisfiedLinkError e){
			m_bDRMExist = false;
			e.printStackTrace();
		}
		voLog.i("DRM", "After load ViewRightVideoMarkClient");
	}

	private static VOOSMPVerificationInfo getServerInfo()
	{
		VOOSMPVerificationInfo verificationInfo = null;

		String serverIP = CommonFunc.getStringPreferenceValue(PREFERENCE_KEY_VCAS_IP);
		String serverPort = CommonFunc.getStringPreferenceValue(PREFERENCE_KEY_VCAS_PORT);

		// Both values must be non-null and non-empty; if either check fails, null is returned and
		// callers skip setting verification info.
		if (serverIP == null || serverIP.length() <= 0
				|| serverPort == null || serverPort.length() <= 0) {
			voLog.e(TAG,
					StringUtilsKt.concatFive("Some field is null or empty (ip : ", serverIP,
							") (port : ", serverPort, ")"));
		} else{
			verificationInfo = new VOOSMPVerificationInfo();
			verificationInfo.setDataFlag(0);
			// Host and port are joined by a colon, so the preferences "host" and "80" give
			// "host:80".
			verificationInfo.setVerificationString(serverIP + ":" +serverPort);
		}

		return verificationInfo;
	}

	public static boolean isNeededSetupDRMForDownloader() {
		return true;
	}

	@Override
	public String getType()
	{
		return getClass().getCanonicalName();
	}

	@Override
	public String getReadableType()
	{
		return "Verimatrix";
	}

	@Override
	public void setupDRM(Context context, VOCommonPlayer commonPlayer, CDownloaderBase downloadManager) {
		String userPath = CommonFunc.getUserPath(context);
		// Computed once so the player and the downloader receive the same verification object.
		VOOSMPVerificationInfo verificationInfo = getServerInfo();

		if (m_bDRMExist && (commonPlayer != null)) {
			commonPlayer.addConfiguration("{\"UUIDPrefix\":\"\"}");
			commonPlayer.setDRMLibrary("voDRM_Verimatrix_AES128_S43", "voGetVerimatrixDRMAPI");
			commonPlayer.setDRMFilePath(userPath);
			if (verificationInfo != null) {
				commonPlayer.setDRMVerificationInfo(verificationInfo);
			}
			voLog.i(TAG, "Player, UUID is: " + commonPlayer.getDRMUniqueIdentifier());
		}
		if (m_bDRMExist && (downloadManager != null)) {
			downloadManager.addConfiguration("{\"UUIDPrefix\":\"\"}");
			downloadManager.setDRMLibrary("voDRM_Verimatrix_AES128_S43", "voGetVerimatrixDRMAPI");
			downloadManager.setDRMFilePath(userPath);
			if (verificationInfo != null) {
				downloadManager.setDRMVerificationInfo(verificationInfo);
			}
			voLog.i(TAG, "Downloader Manager, UUID is: " + downloadManager.getDRMUniqueIdentifier());
		}
	}
}
