/*
 * Shows a short toast with the localized casting-not-available text. castRemoteMedia calls it on
 * the main dispatcher.
 */
package playback

import android.widget.Toast
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

/**
 * Returns the Toast itself, because also passes it on after show().
 */
internal suspend fun showCastNotAvailableToast(delegate: PlaybackStarterDelegate) =
        Toast.makeText(delegate.mContext, StringService.getText(delegate.mContext, R.string.error_casting_not_available), Toast.LENGTH_SHORT).also { it.show() }
