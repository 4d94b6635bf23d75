/*
 * Supplies the Cast framework's options. The receiver application id comes from resources, and
 * media notifications plus the expanded controller both open ExpandedControlsActivity. No extra
 * session providers are added.
 */
package fi.lanrovia.hbx.api.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import fi.lanrovia.hbx.api.client.R

/**
 * Cast options provider that is used to setup the cast options.
 */
class CastOptionsProvider : OptionsProvider {
    /**
     * Returning null adds no session providers beyond the Cast ones.
     */
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        return null
    }

    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions: NotificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        // The expanded controller reuses the notification's target class name, so both open the
        // same activity.
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(notificationOptions.targetActivityClassName)
            .build()
        return CastOptions.Builder()
            .setReceiverApplicationId(context.getString(R.string.cast_receiver_id))
            .setCastMediaOptions(mediaOptions)
            .build()
    }
}
