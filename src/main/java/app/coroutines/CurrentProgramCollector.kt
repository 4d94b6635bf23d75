package app.coroutines

import fi.lanrovia.hbx.api.client.models.RadioViewModel
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

suspend fun CurrentProgramCollector(it: ChannelMedia, viewModel: RadioViewModel) {
    // collect suspends for as long as the program flow keeps emitting.
    it.currentProgramFlow.collect(RadioProgramCollector(viewModel, 0))
}
