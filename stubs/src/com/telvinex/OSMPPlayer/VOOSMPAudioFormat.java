// Stand-in for the TelviNex OSMP SDK audio format, which no registry serves.
package com.telvinex.OSMPPlayer;

public interface VOOSMPAudioFormat {
    int getChannels();
    int getSampleBits();
    int getSampleRate();
    int getAudioFormat();
}
