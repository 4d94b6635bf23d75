/*
 * Routes track queries and selections to a player's asset-selection interface. setPlayer stores
 * the player, and every other method maps AssetType to the matching video, audio or subtitle call.
 * Before a player is set, methods return ERR_STATUS, -1, null or false. Selections and commits are
 * timed through TimeCal start and end calls around the player call.
 */
package com.telvinex.AppPlayerCommonFeatures;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetIndex;
import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetProperty;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public class APPCommonPlayerAssetHelper {
	/**
	 * The declaration order matters: selectMultiAssets passes the ordinal, so Audio is 0, Video is
	 * 1 and Subtitle is 2.
	 */
	public static enum AssetType {
		Asset_Audio, Asset_Video, Asset_Subtitle
	}

	public static enum AssetStatus {
		Asset_Playing, Asset_Selected
	}

	public VO_OSMP_RETURN_CODE clearSelection() {
		if (m_osmpAsset == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
		}
		return m_osmpAsset.clearSelection();
	}

	public VO_OSMP_RETURN_CODE commitSelection() {
		if (m_osmpAsset == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
		}
		// The commit is timed around the player call.
		TimeCal.API_TIME_TYPE type = TimeCal.API_TIME_TYPE.COMMIT_SELECTION;
		TimeCal.printStartTime(type);
		VO_OSMP_RETURN_CODE ret = m_osmpAsset.commitSelection();
		TimeCal.printUsingTime(type);
		return ret;
	}

	/**
	 * Returns -1 without a player. A type that matches none of the checks leaves the count at 0.
	 */
	public int getAssetCount(final AssetType assettype) {
		int count = 0;
		if (m_osmpAsset == null) {
			return -1;
		}
		if (assettype == AssetType.Asset_Video) {
			count = m_osmpAsset.getVideoCount();
		}
		if (assettype == AssetType.Asset_Audio) {
			count = m_osmpAsset.getAudioCount();
		}
		if (assettype == AssetType.Asset_Subtitle) {
			count = m_osmpAsset.getSubtitleCount();
		}
		return count;
	}

	/**
	 * Reads the video, audio or subtitle index from either the playing asset or the current
	 * selection. Returns -1 when no player is set or no index object is available.
	 */
	public int getAssetIndex(final AssetType assettype,
			final AssetStatus assetstatus) {
		int index = -1;
		if (m_osmpAsset == null) {
			return -1;
		}
		VOOSMPAssetIndex assetIndex = null;
		if (assetstatus == AssetStatus.Asset_Playing) {
			assetIndex = m_osmpAsset.getPlayingAsset();
		}
		if (assetstatus == AssetStatus.Asset_Selected) {
			assetIndex = m_osmpAsset.getCurrentSelection();
		}
		if (assetIndex == null) {
			return -1;
		}
		if (assettype == AssetType.Asset_Video) {
			index = assetIndex.getVideoIndex();
		}
		if (assettype == AssetType.Asset_Audio) {
			index = assetIndex.getAudioIndex();
		}
		if (assettype == AssetType.Asset_Subtitle) {
			index = assetIndex.getSubtitleIndex();
		}
		return index;
	}

	/**
	 * Returns null without a player or for a type that matches no branch.
	 */
	public VOOSMPAssetProperty getAssetProperty(final AssetType assettype,
			final int index) {
		VOOSMPAssetProperty assetProperty = null;
		if (m_osmpAsset == null) {
			return assetProperty;
		}
		if (assettype == AssetType.Asset_Video) {
			assetProperty = m_osmpAsset.getVideoProperty(index);
		}
		if (assettype == AssetType.Asset_Audio) {
			assetProperty = m_osmpAsset.getAudioProperty(index);
		}
		if (assettype == AssetType.Asset_Subtitle) {
			assetProperty = m_osmpAsset.getSubtitleProperty(index);
		}
		return assetProperty;		
	}

	/**
	 * Returns false without a player or for a type that matches no branch.
	 */
	public boolean isTrackAvailable(final AssetType assettype, final int index){
		if (m_osmpAsset == null) {
			return false;
		}
		boolean bAvailable = false;
		if (assettype == AssetType.Asset_Video) {
			bAvailable = m_osmpAsset.isVideoAvailable(index);
		}
		
		if (assettype == AssetType.Asset_Audio) {
			bAvailable = m_osmpAsset.isAudioAvailable(index);
		}
		
		if (assettype == AssetType.Asset_Subtitle) {
			bAvailable = m_osmpAsset.isSubtitleAvailable(index);
		}
		
		return bAvailable;		
	}
	
	public VO_OSMP_RETURN_CODE selectAsset(final AssetType assettype, final int index) {
		if (m_osmpAsset == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
		}

		// Stays ERR_IMPLEMENT when the type matches no branch.
		VO_OSMP_RETURN_CODE ret = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_IMPLEMENT;
		if (assettype == AssetType.Asset_Video) {
			TimeCal.printStartTime(TimeCal.API_TIME_TYPE.SELECT_VIDEO);
			ret = m_osmpAsset.selectVideo(index);
			// The timing starts and ends under different API_TIME_TYPE constants, SELECT_VIDEO and
			// SELECT_VIDEO_COMPLETE.
			TimeCal.printUsingTime(TimeCal.API_TIME_TYPE.SELECT_VIDEO_COMPLETE);
		}
		if (assettype == AssetType.Asset_Audio) {
			TimeCal.printStartTime(TimeCal.API_TIME_TYPE.SELECT_AUDIO);
			ret = m_osmpAsset.selectAudio(index);
			TimeCal.printUsingTime(TimeCal.API_TIME_TYPE.SELECT_AUDIO_COMPLETE);
		}
		if (assettype == AssetType.Asset_Subtitle) {
			TimeCal.printStartTime(TimeCal.API_TIME_TYPE.SELECT_SUBTITLE);
			ret = m_osmpAsset.selectSubtitle(index);
			TimeCal.printUsingTime(TimeCal.API_TIME_TYPE.SELECT_SUBTITLE_COMPLETE);
		}
		return ret;
	}
	
	public VO_OSMP_RETURN_CODE selectMultiAssets(int[] indexes, final AssetType assettype)
	{
		if (m_osmpAsset == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
		}
		VO_OSMP_RETURN_CODE ret = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_IMPLEMENT;
		
		if(indexes != null)
		{
			// The type is passed as its ordinal; for example, Asset_Subtitle becomes 2. A null
			// array skips the call and returns ERR_IMPLEMENT.
			ret = m_osmpAsset.selectMultiTracks(indexes, assettype.ordinal());
		}
		
		return ret;
	}

	public VO_OSMP_RETURN_CODE setChoiceType(){
		// Always reports ERR_ARGUMENT.
		return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
	}
	
	public void setPlayer(final VOCommonPlayer player) {
		// The player is kept only through its asset-selection interface. Passing null returns the
		// helper to its unset state.
		m_osmpAsset = player;
	}

	public VO_OSMP_RETURN_CODE setPreferredAudioLanguage(String[] preferredLang) {
		if (m_osmpAsset == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
		}

		return m_osmpAsset.setPreferredAudioLanguage(preferredLang);	
	}

	public VO_OSMP_RETURN_CODE setPreferredSubtitleLanguage(String[] preferredLang) {
		if (m_osmpAsset == null) {
			return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_STATUS;
		}

		return m_osmpAsset.setPreferredSubtitleLanguage(preferredLang);	
	}

	protected VOCommonPlayerAssetSelection m_osmpAsset;
}
