/*
 * Configures one DRM scheme for the player. getLicenseManager builds a fixed parameter map and
 * hands it to a new license manager: type code 1, with the license URL, custom data and license
 * retriever all null. setupDRM points both the player and the downloader at the same native
 * library and entry function. No preferences are read, so every call yields identically configured
 * managers.
 */
package com.telvinex.AppUI;

import android.content.Context;

import com.telvinex.AppPlayerCommonFeatures.CDownloaderBase;
import com.telvinex.AppPlayerCommonFeatures.voLog;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;
import com.telvinex.OSMPPlayerImpl.OSMPLicenseManager.VOOSMPLicenseManager;

import java.util.HashMap;

public class DRMTelviNexPlayready extends DRMBase
{
	private static final String TAG = "@@@DRMTelviNexPlayready";
	/**
	 * Single shared instance, created when the class loads.
	 */
	static final DRMTelviNexPlayready DRM_INSTANCE = new DRMTelviNexPlayready();

	public static boolean isNeededSetupDRMForDownloader() {
		return true;
	}

	@Override
	public VOOSMPDrmLicenseManager getLicenseManager()
	{
		HashMap <String, Object > params = new HashMap < String, Object > ();
		params.put(
				"DRM_TYPE", 1); // Hardcode Playready Type.
		params.put(
				"LA_URL", null); // Hardcode Playready LA_URL.
		params.put(
				"CUSTOM_DATA", null); // Hardcode customData
		params.put(
				"LICENSE_RETRIEVER", null); // Hardcode license_retriever

		// A fresh manager is created on each call; nothing is cached between calls.
		VOOSMPDrmLicenseManager licUtility = VOOSMPLicenseManager.newLicenseManager();
		licUtility.addPreference(params);
		voLog.d(TAG, "getLicenseManager " + licUtility);

		return licUtility;
	}

	@Override
	public String getType()
	{
		return getClass().getCanonicalName();
	}

	@Override
	public String getReadableType()
	{
		return "TelviNex Playready";
	}

	@Override
	public void setupDRM(Context context, VOCommonPlayer commonPlayer, CDownloaderBase downloadManager) {
		if (commonPlayer != null) {
			commonPlayer.setDRMLibrary("voDRMMediaCrypto", "voGetMediaCryptoDRMAPI");
		}
		if (downloadManager != null) {
			downloadManager.setDRMLibrary("voDRMMediaCrypto", "voGetMediaCryptoDRMAPI");
		}
	}
}
