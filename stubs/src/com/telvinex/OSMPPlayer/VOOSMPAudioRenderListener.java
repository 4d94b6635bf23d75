// Stand-in for the TelviNex OSMP SDK audio render listener, which no registry serves.
package com.telvinex.OSMPPlayer;

public interface VOOSMPAudioRenderListener {
    void flush();
    int getLatency();
    void onAudioFormatChanged(VOOSMPAudioFormat format);
    int write(byte[] data, int offset, int size);
}
