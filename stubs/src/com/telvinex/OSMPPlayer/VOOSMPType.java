// Stand-in for the TelviNex OSMP SDK type constants (com.telvinex.OSMPPlayer.VOOSMPType), which no registry serves.
package com.telvinex.OSMPPlayer;

public class VOOSMPType {
    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE(0), VO_OSMP_ERR_STATUS(1), VO_OSMP_ERR_IMPLEMENT(2), VO_OSMP_ERR_ARGUMENT(3);

        private final int value;

        VO_OSMP_RETURN_CODE(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    /** Player states. The SDK's three naming sets name the same states. */
    public enum VO_OSMP_STATE {
        VO_OSMP_STATE_PLAYING(1), VO_OSMP_STATE_PAUSED(2), VO_OSMP_STATE_RUNNING(3), VO_OSMP_STATE_STOPPED(4),
        VO_OSMP_STATUS_PLAYING(5), VO_OSMP_STATUS_PAUSED(6), VO_OSMP_STATUS_STOP(7);

        private final int value;

        VO_OSMP_STATE(int value) { this.value = value; }

        public int getValue() { return value; }

        public static VO_OSMP_STATE valueOf(int value) {
            for (VO_OSMP_STATE s : values()) {
                if (s.value == value) return s;
            }
            return VO_OSMP_STATUS_STOP;
        }
    }

    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_VOME2_PLAYER, VO_OSMP_OMXAL_PLAYER
    }
}
