package fi.lanrovia.hbx.api.mediaplayer

import android.content.Context
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * Decides where media plays and starts it there. PlaybackStarterDelegate is the implementation.
 */
abstract class PlaybackStarterDelegateBase(context: Context) {
    val mContext: Context = context

    enum class PlaybackLocation { LOCAL, CHROMECAST, HICAST }

    abstract suspend fun createPlaybackIntent(channel: ChannelMedia)

    abstract suspend fun createPlaybackIntent(media: RecordingProgramMedia, taskID: Int)

    abstract suspend fun createPlaybackIntent(media: ProgramMedia, taskID: Int)

    abstract suspend fun createPlaybackIntent(media: VodMedia, taskID: Int)

    abstract suspend fun createTrailerPlaybackIntent(media: VodMedia, taskID: Int)

    abstract fun getPlaybackLocation(media: Media?): PlaybackLocation

    /** Channels take no task id; the id is dropped. */
    suspend fun createPlaybackIntent(channel: ChannelMedia, taskID: Int) = createPlaybackIntent(channel)

    /** Dispatches by media type; other media (and null) start nothing. */
    suspend fun createPlaybackIntent(media: Media?, taskID: Int) {
        when (media) {
            is ChannelMedia -> createPlaybackIntent(media)
            is RecordingProgramMedia -> createPlaybackIntent(media, taskID)
            is ProgramMedia -> createPlaybackIntent(media, taskID)
            is VodMedia -> createPlaybackIntent(media, taskID)
            else -> {}
        }
    }
}
