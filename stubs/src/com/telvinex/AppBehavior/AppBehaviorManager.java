// Stand-in for the TelviNex OSMP sample-layer behaviour manager (com.telvinex.AppBehavior.AppBehaviorManager), missing from the repo.
package com.telvinex.AppBehavior;

public class AppBehaviorManager {
    public enum APP_BEHAVIOR_EVENT_ID {
        APP_BEHAVIOR_CONTINUE_PLAY(0), APP_BEHAVIOR_PLAYER_STOP(1), APP_BEHAVIOR_DOWNLOADER_CONTINUE(2),
        APP_BEHAVIOR_PLAYER_PAUSE(3), APP_BEHAVIOR_PLAYER_SWITCH_ENGINE(4);

        private final int value;

        APP_BEHAVIOR_EVENT_ID(int value) { this.value = value; }

        public int getValue() { return value; }

        public static APP_BEHAVIOR_EVENT_ID valueOf(int value) {
            for (APP_BEHAVIOR_EVENT_ID id : values()) {
                if (id.value == value) return id;
            }
            return APP_BEHAVIOR_CONTINUE_PLAY;
        }
    }
}
