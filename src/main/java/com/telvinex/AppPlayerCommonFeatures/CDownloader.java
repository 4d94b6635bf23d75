/*
 * Renews the DRM license of downloaded content. It reopens the source in license-renewal mode and
 * triggers the renewal on the downloader. The outcome arrives later as a DRM event, and the
 * listener then logs the new license info and closes the downloader.
 */
package com.telvinex.AppPlayerCommonFeatures;

import android.content.Context;

import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener;

public class CDownloader extends CDownloaderBase {
	private static final String TAG = "@@@CDownloader";

	/**
	 * These are the open modes passed to open. renewLicense uses OPEN_FOR_DELETE_RENEW_LICENSE.
	 */
	public static final int OPEN_FOR_DOWNLOAD = 0;
	public static final int OPEN_FOR_DELETE_RENEW_LICENSE = 2;

	public CDownloader(Context context) {
		super(context);
	}

	@Override
	public VOOSMPType.VO_OSMP_RETURN_CODE renewLicense(String source, String extraData) {
		VOOSMPType.VO_OSMP_RETURN_CODE ret;

		if (m_downloader != null) {
			voLog.i(TAG, "renew license, source is %s", source);
			ret = open(source, OPEN_FOR_DELETE_RENEW_LICENSE, extraData);

			voLog.i(TAG,
					"license info before renew: "
							+ m_downloader.getDRMLicenseInfo());

			// If open fails, no listener is set up and renewal is not attempted.
			if (VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE != ret) return ret;

			// The listener is created only once, and later calls keep the first one.
			if (m_drmListener == null) {
				m_drmListener = new DRMEventListener() {

					@Override
					public void onDRMEvent(
							VOOSMPStreamingDownloaderListener.VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID nID,
							int arg1, int arg2, Object obj) {
						// Close the downloader once the renewal has finished, successfully or not
						switch (nID) {
						case VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_KEY_READY:
						case VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_FAIL:
							voLog.i(TAG, "renew license result: "
									+ nID.toString());
							voLog.i(TAG,
									"license info after renew: "
											+ m_downloader.getDRMLicenseInfo());
							m_downloader.close();
							break;
						default:
							break;
						}
					}

				};
			}

			m_downloader.renewDRMLicense();

		} else {
			ret = VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_IMPLEMENT;
		}

		// On the success path this holds the open result. It does not tell whether the renewal
		// itself succeeded.
		return ret;
	}

}
