/*
 * Configures a second DRM scheme whose license manager, unlike the fixed setups, takes its license
 * URL and content URL from stored preferences. getLicenseManager collects type code 2, those two
 * URLs, null custom data and retriever, and the current instance ID into one map. It then passes
 * that map both as text to the manager factory and as preferences to the new manager. setupDRM
 * only names the native library and entry function for whichever of the player and downloader is
 * non-null.
 */
package com.telvinex.AppUI;

import android.content.Context;

import com.telvinex.AppPlayerCommonFeatures.CDownloaderBase;
import com.telvinex.AppPlayerCommonFeatures.CommonFunc;
import com.telvinex.AppPlayerCommonFeatures.voLog;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;
import com.telvinex.OSMPPlayerImpl.OSMPLicenseManager.VOOSMPLicenseManager;

import java.util.HashMap;

public class DRMTelviNexWidevine extends DRMBase
{
	private static final String TAG = "@@@DRMTelviNexWidevine";
	static final DRMTelviNexWidevine DRM_INSTANCE = new DRMTelviNexWidevine();
	public static final String PREFERENCE_KEY_LA_URL = "PREF_VO_WV_LA_URL";

	public static boolean isNeededSetupDRMForDownloader() {
		return true;
	}

	@Override
	public VOOSMPDrmLicenseManager getLicenseManager()
	{
		HashMap <String, Object > params = new HashMap < String, Object > ();
		params.put(
				"DRM_TYPE", 2); // Hardcode Widevine Type.

		// An empty preference becomes a null LA_URL; any other value, including null, is stored as
		// read. The content URL below follows the same rule.
		String sLaUrl = CommonFunc.getStringPreferenceValue(PREFERENCE_KEY_LA_URL);
		if ("".equals(sLaUrl)) {
			params.put(
					"LA_URL", null); // Hardcode Widevine LA_URL.
		}
		else {
			params.put(
					"LA_URL", sLaUrl); // user config LA_URL.
		}

		params.put(
				"CUSTOM_DATA", null); // Hardcode customData
		params.put(
				"LICENSE_RETRIEVER", null); // Hardcode license_retriever
		String sContentUrl = CommonFunc.getStringPreferenceValue("Input URL");
		if ("".equals(sContentUrl)) {
			params.put(
					"CONTENT_URL", null);
		}
		else {
			params.put(
					"CONTENT_URL", sContentUrl);
		}

		params.put(
				"INSTANCE_ID", VOOSMPLicenseManager.getInstanceID());

		voLog.i(TAG, ">>> MTDRM, WV newLicenseManager() from VOOSMPLicenseManager...");

		// The factory receives the map's toString form, such as {DRM_TYPE=2, LA_URL=null, ...},
		// with keys in HashMap's unspecified order.
		VOOSMPDrmLicenseManager licUtility = VOOSMPLicenseManager.newLicenseManager(params.toString());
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
		return "TelviNex Widevine";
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
