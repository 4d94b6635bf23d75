/*
 * Picks a program's channel logo, shown whole inside the view, by looking up channel media through
 * the Koin-injected repository and preferring the large logo.
 */
package fi.lanrovia.hbx.api.client.ui.selectors

import android.net.Uri
import android.widget.ImageView

import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

class ProgramChannelImageSelector : ImageSelector<ProgramMedia>, KoinComponent {
    val channelMediaRepository: ChannelMediaRepository by inject()

    override fun apply(programMedia: ProgramMedia?): ImageSelector.ImageInfo? {

        if (programMedia == null)
            return null

        // Direct id lookup first; if it misses, the first channel sharing that channel id is used
        // instead.
        var channelMedia = channelMediaRepository.getChannelById(programMedia.channelId)
        if (channelMedia == null) {
            val channels = channelMediaRepository.getChannelsByChannelId(programMedia.channelId)
            if (channels.isNotEmpty())
                channelMedia = channels[0]
        }

        if (channelMedia != null) {
            // listOfNotNull drops absent logos, so a channel with only the regular logo still
            // yields it; with neither, null is returned.
            val url =
                listOfNotNull(channelMedia.channelLogoLargeUri, channelMedia.channelLogoUri)
                    .firstOrNull()
            if (url != null)
                return ImageSelector.ImageInfo(
                    Uri.parse(url),
                    ImageView.ScaleType.CENTER_INSIDE
                )
        }

        return null
    }

}
