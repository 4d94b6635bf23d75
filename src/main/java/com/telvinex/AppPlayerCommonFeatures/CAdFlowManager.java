package com.telvinex.AppPlayerCommonFeatures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.Preference;

import com.telvinex.AppBehavior.AppBehaviorManager;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPType;

/**
 * Every method is a no-op or returns a fixed value. The constructor arguments are not kept.
 */
public class CAdFlowManager {

	private static final String TAG="@@@CAdFlowManager";
	
	public CAdFlowManager(Context context, AppBehaviorManager mAppBehaviorManager){
		
		
	}
	
	public void NielsenOptOut(Activity ac){}
	
	/**
	 *     The duration of current ad scene
	 */
	public long getAdDuration(){
		// Always 0.
		return 0;
	}
	
	/**
	 *     The current play position of the ad scene
	 */
	public long getAdPosition(){
		// Always -1.
		return -1;
	}
	
	/**
	 *     Get current ad info
	 */
	public String getDisplayMessage(){
		// Always an empty string.
		return "";
	}
	
	public void notifyClickThrough(){}
	
	public VOOSMPType.VO_OSMP_RETURN_CODE notifyConfigurationChanged(Configuration newConfig){
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	
	public void notifyExitFullscreen(){}
	
	public void notifyFullscreen(){}
	
	public void notifyMute(){}
	
	public void notifyUnmute(){}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){}
	
	public void onPause(){}
	
	public void onPreferenceChange(Preference pref, Object newValue){}
	
	public void onResume(Activity ac){}
	
	public void onStop(){}
	
	public void setAdSeekBarListener(AdSeekBarListener adSeekBarListener){}
	
	public void setBasePlayerContext(Context context){}
	
	public VOOSMPType.VO_OSMP_RETURN_CODE setSDKPlayer(VOCommonPlayer mediaPlayer){
		// This always returns VO_OSMP_ERR_IMPLEMENT, while start and notifyConfigurationChanged
		// always return VO_OSMP_ERR_NONE.
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_IMPLEMENT;
	}
	
	public void setSurfaceChangeFinished(){}
	
	public void setUIListener(UIPlayer.APPUIEventListener listener){}
	
	public void skipAd(){}
	
	/**
	 * The arguments are ignored; nothing is started.
	 */
	public VOOSMPType.VO_OSMP_RETURN_CODE start(UIPlayer uiPlayer, String strSource){
		return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
	}
	
	public void unInit(){}
	
	/**
	 * Provide an interface for Ad Flow Manager to control the AdCuePoint as well as duration of seek bar
	 *
	 */
	public interface AdSeekBarListener{
		
		/**
		 * Set the duration of seek bar
		 */
		public void setMaxTime(long nMillSecond);
		
		/**
		 * Set the seek bar start point
		 */
		public void setMinTime(long nMillSecond);
		
		/**
		 * Set the  CuePoint 
		 */
		public void setAdCuePoints(float[] cuePoints);
	}
}
