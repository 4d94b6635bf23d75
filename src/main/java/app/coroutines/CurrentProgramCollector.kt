/*
 * Feeds every current-program emission of a channel to a RadioProgramCollector for the given view
 * model.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.RadioViewModel
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun CurrentProgramCollector(channel: ChannelMedia, viewModel: RadioViewModel) {
    channel.currentProgramFlow.collect(RadioProgramCollector(viewModel, 0))
}
