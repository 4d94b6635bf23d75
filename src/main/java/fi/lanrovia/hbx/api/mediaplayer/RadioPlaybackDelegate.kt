/*
 * Plays radio channels with one LanroviaMediaPlayer at a time, and stops and destroys the old
 * player before opening a new stream. openMedia plays the channel's playback link directly. When
 * that link is missing, it loads the full channel in the lifecycle scope, checks access, and
 * restarts playback from the session view model's current media. Lifecycle ownership and the
 * channel access check are delegated to the constructor arguments, and the session view model
 * comes from Koin.
 */
package fi.lanrovia.hbx.api.mediaplayer

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.mediaplayer.LanroviaMediaPlayer
import fi.lanrovia.hbx.mediaplayer.util.PlayerHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.HalObjectInstantiator
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class RadioPlaybackDelegate(val context: Context,
                            private val lifecycleOwner: LifecycleOwner,
                            private val channelAccessDelegate: LanroviaPlaybackController.ChannelAccessDelegate) :
        LifecycleOwner by lifecycleOwner,
        LanroviaPlaybackController.ChannelAccessDelegate by channelAccessDelegate,
        KoinComponent {
    /**
     * Resolved lazily from Koin. checkChannelAccess stores the opened channel here as the current
     * media.
     */
    internal val sessionViewModel: SessionViewModel by inject()

    /**
     * Holds the latest playback restart so that a new request can cancel it first.
     */
    private var sessionJob: Job? = null

    companion object {
        val TAG: String = RadioPlaybackDelegate::class.java.simpleName
    }

    /**
     * Null while nothing is prepared. Each path that replaces it stops and destroys the previous
     * player first.
     */
    private var mediaPlayer: LanroviaMediaPlayer? = null

    /**
     * Builds a new radio player for the link and makes it the current one. It stops and releases
     * the previous player first.
     */
    fun prepareStream(link: Link) {
        stop()
        // The player is created with the application context, but initMediaPlayer receives the
        // delegate's own context.
        val context = context.applicationContext
        val player = PlayerHelper.createRadioPlayer(context)

        player.initMediaPlayer(this.context)
        // Playback starts as soon as the stream is prepared.
        player.setOnHBPreparedListener(object : LanroviaMediaPlayer.OnPreparedListener {
            override fun onPrepared() = player.start()
        })

        val playbackUri = Uri.parse(link.href)
        player.setVideoURI(playbackUri)


        mediaPlayer = player
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying() ?: false
    }

    fun openMedia(channelItem: ChannelMedia) {
        val mediaPlayer = this.mediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.stopPlayback()
            mediaPlayer.destroy()
            this.mediaPlayer = null
        }

        val playbackUri = channelItem.playbackLink
        if (playbackUri == null) {
            Log.w(TAG, "playbackUri href was null:")
            // The channel is loaded asynchronously, and playback resumes only if the loaded
            // channel passes the access check.
            lifecycleScope.launch {
                val channel = fetchChannel(channelItem)
                if (checkChannelAccess(channel)) {
                    recreateSessionAndRestartPlayback()
                }
            }
        }
        playbackUri?.let {
            prepareStream(it)
        }
    }

    fun stop() {
        mediaPlayer?.let {
            it.stopPlayback()
            it.destroy()
        }

        mediaPlayer = null
    }

    internal fun checkChannelAccess(media: ChannelMedia): Boolean {
        if (shouldOpenChannel(media)) {
            sessionViewModel.currentMedia = media
            mediaPlayer?.stopPlayback()
            return true
        }
        return false
    }

    // Loads the full channel resource; falls back to the given channel when it can't be loaded
    internal suspend fun fetchChannel(channel: ChannelMedia): ChannelMedia {
        val resourceLink = channel.resourceLink ?: return channel
        val data = HalAPI.getHal(resourceLink.href)
        // The response goes through the app view model's check before it is parsed. A null body
        // keeps the given channel.
        get<AppViewModel>().checkOK(data)
        val fetched = data.responseRR?.let {
            HalObjectInstantiator.getObjectFromReadableRepresentation(it) as ChannelMedia?
        }
        return fetched ?: channel
    }

    internal fun recreateSessionAndRestartPlayback() {
        val currentMedia = sessionViewModel.currentMedia
        // Any restart that is still pending is cancelled before the new one is launched.
        sessionJob?.cancel("A New session is requested")
        // If the current media is not a ChannelMedia or has no playback link, the job does
        // nothing.
        sessionJob = lifecycleScope.launch {
            (currentMedia as? ChannelMedia)?.playbackLink?.let { prepareStream(it) }
        }
    }
}
