// Stand-in for the TelviNex OSMP SDK DRM verification info, which no registry serves.
package com.telvinex.OSMPPlayer;

public class VOOSMPVerificationInfo {
    private int dataFlag;
    private String verificationString;

    public void setDataFlag(int flag) { dataFlag = flag; }
    public int getDataFlag() { return dataFlag; }
    public void setVerificationString(String value) { verificationString = value; }
    public String getVerificationString() { return verificationString; }
}
