// Stand-in for the TelviNex OSMP SDK asset selection interface, which no registry serves.
package com.telvinex.OSMPPlayer;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public interface VOCommonPlayerAssetSelection {
    interface VOOSMPAssetIndex {
        int getVideoIndex();
        int getAudioIndex();
        int getSubtitleIndex();
    }

    /** Value 0 is the asset's name, value 1 its "lang-name" description. */
    interface VOOSMPAssetProperty {
        int getPropertyCount();
        Object getValue(int index);
    }

    VO_OSMP_RETURN_CODE clearSelection();
    VO_OSMP_RETURN_CODE commitSelection();
    int getVideoCount();
    int getAudioCount();
    int getSubtitleCount();
    VOOSMPAssetIndex getPlayingAsset();
    VOOSMPAssetIndex getCurrentSelection();
    VOOSMPAssetProperty getVideoProperty(int index);
    VOOSMPAssetProperty getAudioProperty(int index);
    VOOSMPAssetProperty getSubtitleProperty(int index);
    boolean isVideoAvailable(int index);
    boolean isAudioAvailable(int index);
    boolean isSubtitleAvailable(int index);
    VO_OSMP_RETURN_CODE selectVideo(int index);
    VO_OSMP_RETURN_CODE selectAudio(int index);
    VO_OSMP_RETURN_CODE selectSubtitle(int index);
    VO_OSMP_RETURN_CODE selectMultiTracks(int[] indexes, int type);
    VO_OSMP_RETURN_CODE setPreferredAudioLanguage(String[] languages);
    VO_OSMP_RETURN_CODE setPreferredSubtitleLanguage(String[] languages);
}
