package app.coroutines

import fi.lanrovia.hbx.api.client.models.RadioViewModel
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class NextProgramCollector(val media: ChannelMedia, val model: RadioViewModel) : java.io.Serializable {
    suspend fun execute() {
        val programCollector = RadioProgramCollector(model, 1)
        // collect suspends here until nextProgramFlow completes or this coroutine is cancelled.
        media.nextProgramFlow.collect(programCollector)
    }
}
