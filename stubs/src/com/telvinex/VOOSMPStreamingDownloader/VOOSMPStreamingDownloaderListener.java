// Stand-in for the TelviNex OSMP SDK streaming downloader listener, which no registry serves.
package com.telvinex.VOOSMPStreamingDownloader;

public interface VOOSMPStreamingDownloaderListener {
    enum VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID {
        VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_KEY_READY, VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_FAIL
    }

    void onVOStreamingDownloaderEvent(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID id, int param1, int param2, Object obj);
}
