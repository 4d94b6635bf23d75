/*
 * Concrete feature manager that routes every DRM-related request to whatever DRM object DRMFactory
 * currently reports. It looks that object up again on each call, so a change of current DRM takes
 * effect immediately. It is created lazily through getInstance and stored in the base class's
 * shared sInstance field. The stored context is what initDRM, createDRMPlayer and setupDRM pass
 * on.
 */
package com.telvinex.AppUI;

import android.content.Context;

import com.telvinex.AppPlayerCommonFeatures.CDownloaderBase;
import com.telvinex.AppPlayerCommonFeatures.UIPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPDrmLicenseManager;

public class FeatureManager extends FeatureManagerBase
{
	private static final String TAG = "FeatureMgr";

	private FeatureManager(Context context) {
		super(context);
	}

	/*
	 * Call to get the feature manager's singleton.
	 */
	public static FeatureManagerBase getInstance(Context context)
	{
		// The base lookup updates the context of an existing instance; only when none exists is a
		// new one built and published in sInstance.
		FeatureManagerBase m = FeatureManagerBase.getInstance(context);
		if (m == null) {
			sInstance = new FeatureManager(context);
		}

		return sInstance;
	}

	@Override
	public String getDRMType() {
		return DRMFactory.getInstance().getCurrentDRMType();
	}

	@Override
	public VOOSMPDrmLicenseManager getLicenseManager() {
		return DRMFactory.getInstance().getDRM().getLicenseManager();
	}

	@Override
	public Object setupOptions(Object options, boolean isOffline) {
		return DRMFactory.getInstance().getDRM().setupOptions(options, isOffline);
	}

	@Override
	public Object setupOptionsInternal(Object options, boolean isOffline, String playerSubType) {
		return DRMFactory.getInstance().getDRM().setupOptionsInternal(options, isOffline, playerSubType);
	}

	@Override
	public boolean isCommonPlayer() {
		return DRMFactory.getInstance().getDRM().isCommonPlayer();
	}

	@Override
	public boolean isCommonDRM() {
		return DRMFactory.getInstance().getDRM().isCommonDRM();
	}

	@Override
	public boolean isDifferentDRM(Object options) {
		return DRMFactory.getInstance().isDifferentDRM(options, getDRMType());
	}

	@Override
	public String initDRM() {
		return DRMFactory.getInstance().getDRM().initDRM(mContext);
	}

	@Override
	public VOCommonPlayer createDRMPlayer() {
		return DRMFactory.getInstance().getDRM().createDRMPlayer(mContext);
	}

	@Override
	public void destroyPlayer(UIPlayer player) {
		// The player is destroyed through the base before the DRM's own teardown runs; stopPlayer
		// follows the same order.
		super.destroyPlayer(player);
		DRMFactory.getInstance().getDRM().destroyDRM();
	}

	@Override
	public void stopPlayer(UIPlayer player) {
		super.stopPlayer(player);
		DRMFactory.getInstance().getDRM().stopDRM();
	}

	@Override
	public void setupDRM(VOCommonPlayer commonPlayer, CDownloaderBase downloadManager) {
		// mContext is whatever the constructor or the most recent getInstance(context) call
		// stored.
		DRMFactory.getInstance().getDRM().setupDRM(mContext, commonPlayer, downloadManager);
	}
}
