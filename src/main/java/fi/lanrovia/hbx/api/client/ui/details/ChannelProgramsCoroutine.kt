package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.ui.MultiCollector
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

private suspend fun channelProgramsCoroutine(fragment: ProgramMediaDetailFragment, media: ChannelMedia) {
    // Suspends until programsFlow completes or the collecting coroutine is cancelled.
    media.programsFlow.collect(MultiCollector(1, fragment, media))
}
