/*
 * Decides from a channel's playback access status whether it may be opened, and tells the user in
 * a short toast why a refused channel will not open.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.content.Context
import android.widget.Toast

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class DefaultRadioChannelAccessDelegate(val context: Context):
  LanroviaPlaybackController.ChannelAccessDelegate {

  /**
   * Only NOT_PURCHASED and NOT_PLAYABLE_ON_DEVICE refuse, and each has its own localized message.
   * Any other status returns true without a toast.
   */
  override fun shouldOpenChannel(channel: ChannelMedia): Boolean {
    when(channel.playbackAccessStatus) {
      ChannelMedia.PlaybackAccessStatus.NOT_PURCHASED -> {
        Toast.makeText(context,
          StringService.getText(context, R.string.error_channel_not_purchased),
          Toast.LENGTH_SHORT).show()
        return false
      }
      ChannelMedia.PlaybackAccessStatus.NOT_PLAYABLE_ON_DEVICE -> {
        Toast.makeText(context,
          StringService.getText(context, R.string.error_channel_not_playable_on_device),
          Toast.LENGTH_SHORT).show()
        return false
      }
      else -> return true
    }
  }
}
