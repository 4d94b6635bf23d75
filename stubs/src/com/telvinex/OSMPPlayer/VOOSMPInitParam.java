// Stand-in for the TelviNex OSMP SDK init parameters, which no registry serves.
package com.telvinex.OSMPPlayer;

import android.content.Context;

public class VOOSMPInitParam {
    private Context context;
    private String libraryPath;

    public void setContext(Context context) { this.context = context; }
    public Context getContext() { return context; }
    public void setLibraryPath(String path) { libraryPath = path; }
    public String getLibraryPath() { return libraryPath; }
}
