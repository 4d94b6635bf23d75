/*
 * Binds one channel and one program so that invoking it removes that program from that channel and
 * returns whatever removeProgram returns.
 */
package app.background

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

internal class RemoveProgramLambda(
    private val channelMedia: ChannelMedia,
    private val programMedia: ProgramMedia) {

    suspend operator fun invoke() =
        channelMedia.removeProgram(programMedia)
}
