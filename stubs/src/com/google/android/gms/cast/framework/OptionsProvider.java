// Stand-in for Google Cast com.google.android.gms.cast.framework.OptionsProvider (the Cast framework is not served here).
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
