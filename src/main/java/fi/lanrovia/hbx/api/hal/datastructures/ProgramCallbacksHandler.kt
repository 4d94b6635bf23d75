/*
 * Declares the actions a media list can trigger, with a base implementation tied to a
 * ComponentActivity. Selecting details builds an Intent for the recording or program detail screen
 * and starts it for a result. A play request is sent by media type to createPlaybackIntent on the
 * activity's lifecycle scope, using one shared PlaybackStarterDelegate. Opening and removing
 * buckets are left to subclasses.
 */
package fi.lanrovia.hbx.api.hal.datastructures

import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.client.ui.details.ProgramDetailActivity
import fi.lanrovia.hbx.api.client.ui.details.RecordingDetailActivity
import fi.lanrovia.hbx.api.client.ui.details.RecordingDetailFragment
import fi.lanrovia.hbx.api.mediaplayer.PlaybackStarterDelegate
import fi.lanrovia.hbx.api.mediaplayer.createPlaybackIntent
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

class ProgramCallbacksHandler {
    interface ProgramCallbacks {
        fun onItemDetailsSelected(v: View, mediaItem: Media)

        fun onOpenBucket(mediaBucket: MediaBucket<out Media>)

        fun onItemPlay(mediaItem: Media)

        fun onRemoveBucket(mediaBucket: MediaBucket<out Media>)
    }

    abstract class ProgramCallbacksBasic(val activity: ComponentActivity) :
        ProgramCallbacks, KoinComponent {

        companion object {
            val TAG = ProgramCallbacksBasic::class.java.simpleName
        }


        /**
         * Built on the first playback request and then reused for every later one.
         */
        val playbackStarter: PlaybackStarterDelegate by lazy { PlaybackStarterDelegate(activity) }

        override fun onItemDetailsSelected(v: View, mediaItem: Media) {
            val modelUri = mediaItem.resourceHref
            val detailIntent =
                if (mediaItem is RecordingProgramMedia) {
                    Intent(
                        activity,
                        RecordingDetailActivity::class.java
                    ).apply {
                        putExtra(RecordingDetailFragment.ARG_ITEM_URI, modelUri)
                        // The title is passed under the plain "content_title" key, next to the
                        // item URI.
                        putExtra("content_title", mediaItem.title)
                    }

                } else {
                    Intent(
                        activity,
                        ProgramDetailActivity::class.java
                    ).apply {
                        // Every item that is not a recording must be a ProgramMedia here, or this
                        // cast throws ClassCastException; its start time is passed as epoch
                        // milliseconds.
                        putExtra(
                            "program_index",
                            (mediaItem as ProgramMedia).mStartTime.toEpochMilliseconds()
                        )
                        putExtra("media_resource", modelUri)
                        putExtra(
                            "stream_id",
                            mediaItem.channelId
                        )
                    }
                }
            // The result of the detail screen comes back to the activity's onActivityResult with
            // request code 1.
            activity.startActivityForResult(detailIntent, 1)
        }


        override fun onItemPlay(mediaItem: Media) {
            // Each branch smart-casts mediaItem, so createPlaybackIntent receives the narrowed
            // type rather than Media. The call runs on lifecycleScope, which is tied to the
            // activity's lifecycle.
            when {
                mediaItem is RecordingProgramMedia -> {
                    activity.lifecycleScope.createPlaybackIntent(
                        playbackStarter,
                        mediaItem
                    )
                }
                mediaItem is ProgramMedia -> {
                    activity.lifecycleScope.createPlaybackIntent(
                        playbackStarter,
                        mediaItem
                    )
                }
                mediaItem is VodMedia -> {
                    activity.lifecycleScope.createPlaybackIntent(
                        playbackStarter,
                        mediaItem
                    )
                }
                mediaItem is ChannelMedia -> {
                    activity.lifecycleScope.createPlaybackIntent(
                        playbackStarter,
                        mediaItem
                    )
                }
                else -> {
                    // No playback intent for other media types.
                }
            }
        }

    }
}
