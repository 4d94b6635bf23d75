/*
 * Routes button clicks from the recordings adapter to RecordingsListFragment. Bucket clicks go to
 * the fragment's program callbacks handler to open or remove the bucket, while program and
 * recording clicks choose details or playback by button id.
 */
package fi.lanrovia.hbx.api.client.ui

import android.view.View
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingButtonClickListener
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

class FragmentRecordingButtonClickListener(
    private val fragment: RecordingsListFragment,
) : RecordingButtonClickListener {
    override fun bucketButtonClicked(
        v: View,
        mediaBucket: MediaBucket<out Media>,
        buttonId: Int
    ) {
        // buttonId is not read, so any bucket button opens the bucket.
        fragment.programCallbacksHandler.onOpenBucket(mediaBucket)
    }

    override fun bucketRemoveButtonClicked(
        v: View,
        mediaBucket: MediaBucket<out Media>
    ) {
        fragment.programCallbacksHandler.onRemoveBucket(mediaBucket)
    }

    override fun programButtonClicked(
        v: View,
        media: ProgramMedia,
        buttonId: Int
    ) {
        when (buttonId) {
            R.id.button_details -> fragment.onItemDetailsSelected(media)
            // For a plain program the watch button also opens details; only recordings play from
            // this listener.
            R.id.button_recording_watch -> fragment.onItemDetailsSelected(media)
        }
    }

    override fun recordingButtonClicked(
        v: View,
        media: RecordingProgramMedia,
        buttonId: Int
    ) {
        // Ids other than the ones listed here do nothing, as in the program branch.
        when (buttonId) {
            R.id.button_details -> fragment.onItemDetailsSelected(media)

            R.id.button_recording_watch,
            R.id.image_button_play,
            -> fragment.onItemPlay(media)
        }
    }
}
