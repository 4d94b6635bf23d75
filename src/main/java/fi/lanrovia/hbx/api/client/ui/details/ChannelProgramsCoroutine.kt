/*
 * Keeps the fragment's program list for a channel current by collecting the channel's programs
 * flow.
 */
package fi.lanrovia.hbx.api.client.ui.details

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

internal suspend fun channelProgramsCoroutine(fragment: ProgramMediaDetailFragment, media: ChannelMedia) {
    media.programsFlow.collect {
        fragment.onProgramsUpdated(media)
    }
}
