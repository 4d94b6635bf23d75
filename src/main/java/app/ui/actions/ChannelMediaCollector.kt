/*
 * Shows each emitted channel in the toolbar fragment, putting its name in the name text view. For
 * the ALL channel type the logo view gets a fixed check-circle icon. For any other type, the
 * fragment's square image fetcher loads the channel's logo into it.
 */
package app.ui.actions

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.epg.ChannelToolBarFragment
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class ChannelMediaCollector(
    private val fragment: ChannelToolBarFragment,
) : FlowCollector<Any?>
{
    override suspend fun emit(value: Any?)
    {
        val channelMedia = value as ChannelMedia

        fragment.channelNameText?.text = channelMedia.name
        if (channelMedia.channelType == ChannelMedia.ChannelType.ALL)
            fragment.channelLogoView?.setImageResource(R.drawable.ic_check_circle)
        else
            fragment.mChannelImageFetcherSquare.loadImage(channelMedia.channelLogoUri, fragment.channelLogoView)
    }
}
