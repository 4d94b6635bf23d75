/*
 * Builds and shows a short toast with the localized casting-unavailable text from the delegate's
 * context, then returns the already-shown toast.
 */
package playback

import android.widget.Toast
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate

internal fun castUnavailableToast(delegate: PlaybackStarterDelegate): Toast {
    return Toast.makeText(
        delegate.mContext,
        StringService.getText(delegate.mContext, R.string.error_casting_not_available),
        Toast.LENGTH_SHORT
    ).apply { show() }
}
