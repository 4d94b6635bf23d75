// Stand-in for the TelviNex OSMP SDK player interface (com.telvinex.OSMPPlayer.VOCommonPlayer), which no registry serves.
package com.telvinex.OSMPPlayer;

import android.view.SurfaceView;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATE;

public interface VOCommonPlayer extends VOCommonPlayerAssetSelection {
    VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam);
    VO_OSMP_RETURN_CODE destroy();
    VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener);
    VO_OSMP_RETURN_CODE setView(SurfaceView view);
    VO_OSMP_RETURN_CODE open(String url);
    VO_OSMP_RETURN_CODE close();
    VO_OSMP_RETURN_CODE start();
    VO_OSMP_RETURN_CODE pause();
    VO_OSMP_RETURN_CODE stop();
    VO_OSMP_RETURN_CODE setVolume(float volume);
    float getVolume();
    VO_OSMP_RETURN_CODE enableSubtitle(boolean enable);
    VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName);
    VO_OSMP_RETURN_CODE addConfiguration(String json);
    VO_OSMP_RETURN_CODE setDRMFilePath(String path);
    VO_OSMP_RETURN_CODE setDRMVerificationInfo(VOOSMPVerificationInfo info);
    VO_OSMP_RETURN_CODE setLicenseAcquisitionUrl(String url);
    String getDRMUniqueIdentifier();
    String getAnalyticsExportPacket();
    VO_OSMP_RETURN_CODE enableAnalyticsExport(boolean enable);
    VO_OSMP_RETURN_CODE setAnalyticsExportListener(VOOSMPAnalyticsExportListener listener);
    boolean isLiveStreaming();
    long getPosition();
    long setPosition(long msec);
    long getDuration();
    long getPTSPosition();
    VO_OSMP_RETURN_CODE setAudioPlaybackSpeed(float speed);
    VO_OSMP_STATE getPlayerState();
}
