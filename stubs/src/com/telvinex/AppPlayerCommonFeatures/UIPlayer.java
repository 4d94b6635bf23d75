// Stand-in for the TelviNex OSMP sample-layer UI player (com.telvinex.AppPlayerCommonFeatures.UIPlayer), missing from the repo.
package com.telvinex.AppPlayerCommonFeatures;

import com.telvinex.OSMPPlayer.VOCommonPlayer;

public class UIPlayer {
    public enum APP_UI_EVENT_ID {
        APP_UI_EVENT_EARPHONE_UNPLUGGED
    }

    public interface APPUIEventListener {
        void onEvent(APP_UI_EVENT_ID id, int param1, int param2, Object obj);
    }

    private VOCommonPlayer player;

    public UIPlayer(VOCommonPlayer player) {
        this.player = player;
    }

    public void stop() {
        if (player != null) player.stop();
    }

    public void destroyPlayer() {
        if (player != null) {
            player.close();
            player.destroy();
            player = null;
        }
    }
}
