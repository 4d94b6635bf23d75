// Stand-in for the TelviNex OSMP sample-layer downloader base (com.telvinex.AppPlayerCommonFeatures.CDownloaderBase), missing from the repo.
package com.telvinex.AppPlayerCommonFeatures;

import android.content.Context;

import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPVerificationInfo;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener.VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CDownloaderBase {
    public interface DRMEventListener {
        void onDRMEvent(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID id, int arg1, int arg2, Object obj);
    }

    /** The stand-in's downloader keeps the opened source; a licence renewal without a licence service fails. */
    public class Downloader {
        private String source;
        private String licenseInfo = "no licence";

        public String getDRMLicenseInfo() { return licenseInfo; }

        public void close() { source = null; }

        public void renewDRMLicense() {
            licenseInfo = "renewal refused";
            if (m_drmListener != null) {
                m_drmListener.onDRMEvent(VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DRM_FAIL, 0, 0, source);
            }
        }
    }

    protected final Context mContext;
    protected Downloader m_downloader = new Downloader();
    protected DRMEventListener m_drmListener;
    private String drmLibrary;
    private String drmFilePath;
    private VOOSMPVerificationInfo verificationInfo;
    private final List<String> configurations = new ArrayList<>();
    private final String uniqueId = UUID.randomUUID().toString();

    public CDownloaderBase(Context context) {
        mContext = context;
    }

    public VO_OSMP_RETURN_CODE open(String source, int flag, String extraData) {
        if (source == null) return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        m_downloader.source = source;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE renewLicense(String source, String extraData) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_IMPLEMENT;
    }

    public VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName) {
        drmLibrary = libName;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE addConfiguration(String json) {
        configurations.add(json);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setDRMFilePath(String path) {
        drmFilePath = path;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public VO_OSMP_RETURN_CODE setDRMVerificationInfo(VOOSMPVerificationInfo info) {
        verificationInfo = info;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    public String getDRMUniqueIdentifier() {
        return uniqueId;
    }
}
