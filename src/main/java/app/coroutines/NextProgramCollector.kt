/*
 * Feeds a channel's next-program flow into a radio program collector, suspending while collection
 * runs.
 */
package app.coroutines

import fi.lanrovia.hbx.api.client.models.RadioViewModel
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun NextProgramCollector(media: ChannelMedia, model: RadioViewModel) {
    val programCollector = RadioProgramCollector(model, 1)
    media.nextProgramFlow.collect(programCollector)
}
