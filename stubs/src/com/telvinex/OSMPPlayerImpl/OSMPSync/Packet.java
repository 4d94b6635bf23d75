// Stand-in for the TelviNex OSMP SDK sync packet (com.telvinex.OSMPPlayerImpl.OSMPSync.Packet), which no registry serves.
package com.telvinex.OSMPPlayerImpl.OSMPSync;

import com.telvinex.OSMPPlayer.VOOSMPType;

public class Packet {
    public long id;
    public long ts0;
    public long ts1;
    public long pts;
    public VOOSMPType.VO_OSMP_STATE state;

    public Packet() {
    }
}
