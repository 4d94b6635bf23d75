/*
 * Creates and initializes a player for the requested engine type. It prefers the DRM-capable
 * player from FeatureManager and falls back to a plain VOCommonPlayerImpl when none is available.
 * Either instance is then initialized with the app context and the user native library path.
 */
package com.telvinex.AppPlayerCommonFeatures;

import android.content.Context;

import com.telvinex.AppUI.FeatureManager;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

public class APPCommonPlayerControlHelper {
    private static final String TAG = "@@@OSMP+APPCommonPlayerControl";
    public static VOCommonPlayer createPlayer(Context context, VOOSMPType.VO_OSMP_PLAYER_ENGINE player_type) {
        String libPath = CommonFunc.getUserNativeLibPath(context);
        VOOSMPInitParam initParam = new VOOSMPInitParam();
        initParam.setContext(context);
        initParam.setLibraryPath(libPath);

        VOCommonPlayer voCommonPlayer = FeatureManager.getInstance(context).createDRMPlayer();
        VOOSMPType.VO_OSMP_RETURN_CODE nRet;

        if (voCommonPlayer == null) {
            voLog.i(TAG, "createDRMPlayer return null.");
            voCommonPlayer = new VOCommonPlayerImpl();
        }

        // The player is returned whether or not init succeeds. The return code is only logged, so
        // the caller cannot see a failed init.
        nRet = voCommonPlayer.init(player_type, initParam);
        if (nRet == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            voLog.i(TAG, "MediaPlayer is initialized.");
        } else {
            voLog.e(TAG, "MediaPlayer is initialized failed! ret : " + nRet);
        }

        return voCommonPlayer;
    }
}
