package fi.lanrovia.hbx.api.client.util;

import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    @Override
    public final void onSystemUiVisibilityChange(int i) {
        // Only reads the hider's flags; the change itself is not acted on
        int flags = SystemUiHiderBase.DEFAULT_FLAGS;
    }
}
