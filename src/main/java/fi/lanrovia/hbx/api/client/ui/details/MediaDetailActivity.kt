/*
 * Base activity that turns clicks on a detail screen's media control buttons into actions. Those
 * actions are starting playback, opening a browser page, showing recording dialog fragments, or
 * returning a recording's channel and start time to the caller as a result. MediaDetailFragment
 * reaches it through the MediaDetailControlsCallbacks interface. Each click first stores the
 * media's resource and, for recordings, its channel id and start time in lateinit fields, then
 * branches on the button id. Channel lookups go through the inherited channelMediaRepository, and
 * the program-set listener methods do nothing here.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import kotlinx.datetime.Instant
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

abstract class MediaDetailActivity : DataAccessActivity(), MediaDetailFragment.MediaDetailControlsCallbacks,
    ChannelMediaRepository.ProgramSetChangedListener {
    /**
     * mediaChannelId and mediaProgramStart are assigned only when the clicked media is a
     * RecordingProgramMedia, so reading them before such a click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaChannelId: String
    lateinit var mediaProgramStart: Instant
    lateinit var mediaResource: String

    companion object {
        /**
         * Intent extra keys; the channel id and program start keys are written into the result
         * intent by the recording watch button.
         */
        const val ARG_ITEM_CHANNEL_ID: String = "stream_id"
        const val ARG_ITEM_PROGRAM_START_TIME: String = "program_index"
        const val ARG_ITEM_MEDIA_RESOURCE: String = "media_resource"
        const val ARG_ITEM_MEDIA_REMOVED: String = "media_removed_resource"

        val TAG: String = MediaDetailActivity::class.java.simpleName
    }

    override fun onMediaControlsClick(v: View, media: Media) {
        mediaResource = media.resourceHref

        // Any non-ProgramMedia is rethrown as a ClassCastException with a clearer message, so
        // every button path requires ProgramMedia.
        val programMedia = try {
            media as ProgramMedia
        } catch (ex: ClassCastException) {
            throw ClassCastException("media must be a instance of ProgramMedia")
        }

        if (programMedia is RecordingProgramMedia) {
            mediaChannelId = programMedia.channelId
            mediaProgramStart = programMedia.mStartTime
        }
        val intent = Intent()

        // Looked up on every click, though only the watch button reads the result.
        val channelMediaSet = channelMediaRepository.getChannelsByChannelId(programMedia)
        when (v.id) {
            R.id.button_watch -> {
                // Playback starts for the first channel that has something playable. If none has,
                // nothing plays, but the activity still finishes.
                for (channel in channelMediaSet) {
                    if (channel.hasPlayable()) {
                        lifecycleScope.launchWhenCreated { startPlaybackIntent(channel) }
                        break
                    }
                }
                finish()
            }
            R.id.button_add_channel -> {
                // The browser URL is the concatenation of two string resources.
                val uri = getString(R.string.channel_no_access_server) + getString(
                    R.string.channel_no_access_url
                )
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                startActivity(browserIntent)
                finish()
            }
            R.id.button_buy -> {}
            R.id.button_recording_schedule -> {
                val scheduleOptionsFragment = RecordingScheduleOptionsFragment.Companion.newInstance(
                    media
                )

                // newInstance may return null, in which case no dialog is shown.
                scheduleOptionsFragment?.run {
                    show(
                        supportFragmentManager, scheduleOptionsFragment.tag
                    )
                }
            }
            R.id.button_recording_remove -> {
                val removeOptionsFragment = RecordingRemoveOptionsFragment.Companion.newInstance(
                    media
                )

                removeOptionsFragment?.run {
                    show(
                        supportFragmentManager, removeOptionsFragment.tag
                    )
                }
            }
            // Returns RESULT_OK with the channel id and the start Instant in its string form.
            // mediaChannelId must already have been set by an earlier RecordingProgramMedia click
            // or this line throws.
            R.id.button_recording_watch -> {
                intent.putExtra(
                    ARG_ITEM_CHANNEL_ID, mediaChannelId
                )
                intent.putExtra(
                    ARG_ITEM_PROGRAM_START_TIME,
                    programMedia.mStartTime.toString()
                )
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onProgramsDeleted() {}

    override fun onProgramsUpdated() {}

    /**
     * The toolbar home button cancels with RESULT_CANCELED and closes. Other menu items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            setResult(RESULT_CANCELED)
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
