// Stand-in for Google Cast com.google.android.gms.cast.framework.CastContext (the Cast framework is not served here): publishes a stand-in cast device as a media route and runs sessions on it.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    static final String DEVICE_ID = "3f2a9c1e7b4d4e06";  // route ids of real Cast devices are hex, without dashes
    static final String DEVICE_NAME = "Stand-in Chromecast";

    private static CastContext instance;

    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(Context context, CastOptions options) {
        castOptions = options;
        String category = CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId());
        MediaRouter.getInstance(context).addProvider(new DeviceRouteProvider(context, category));
    }

    /** Reads the OptionsProvider named in the manifest meta-data, as the framework does. Must run on the main thread. */
    public static synchronized CastContext getSharedInstance(Context context) {
        // This stub does not check the thread. The Cast class throws IllegalStateException when
        // this is called off the main thread.
        if (instance == null) {
            Context app = context.getApplicationContext();
            OptionsProvider provider;
            try {
                ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = ai.metaData;
                String name = meta != null ? meta.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY) : null;
                if (name == null) throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider must be provided as a metadata in the AndroidManifest.xml with key " + OPTIONS_PROVIDER_CLASS_NAME_KEY + ".");
                provider = (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to initialize CastContext.", e);
            }
            // Only getCastOptions is asked of the provider. The Cast framework also asks it for
            // additional session providers.
            instance = new CastContext(app, provider.getCastOptions(app));
        }
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }

    public CastOptions getCastOptions() { return castOptions; }

    /** The stand-in device, published as a remote route that accepts the receiver's cast category. */
    private final class DeviceRouteProvider extends MediaRouteProvider {
        private final CastDevice device = new CastDevice(DEVICE_ID, DEVICE_NAME, "Chromecast");

        DeviceRouteProvider(Context context, String category) {
            super(context);
            IntentFilter filter = new IntentFilter();
            filter.addCategory(category);
            MediaRouteDescriptor route = new MediaRouteDescriptor.Builder(DEVICE_ID, DEVICE_NAME)
                    .setDescription("Chromecast")
                    .addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setEnabled(true)
                    .build();
            setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(route).build());
        }

        @Override
        public RouteController onCreateRouteController(String routeId) {
            if (!DEVICE_ID.equals(routeId)) return null;
            return new RouteController() {
                @Override
                public void onSelect() {
                    // Selecting the route starts the session at once. The Cast framework first
                    // connects to the device and launches the receiver application.
                    sessionManager.startSession(device);
                }

                @Override
                public void onUnselect(int reason) {
                    sessionManager.endCurrentSession(true);
                }
            };
        }
    }
}
