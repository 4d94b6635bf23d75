/*
 * Maps each kind of media item to an intent for its own detail activity, then pairs the activity's
 * result with the item that was launched. createIntent must run before parseResult on the same
 * instance, because the item is held in a field between the two calls.
 */
package fi.lanrovia.hbx.api.client.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.CallSuper
import fi.lanrovia.hbx.api.client.ui.details.MovieDetailActivity
import fi.lanrovia.hbx.api.client.ui.details.ProgramDetailActivity
import fi.lanrovia.hbx.api.client.ui.details.RecordingDetailActivity
import fi.lanrovia.hbx.api.client.ui.details.RecordingDetailFragment
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * Helper class for showing detail activity for [Media]
 */
class ShowDetailActivity : ActivityResultContract<Media, Pair<ActivityResult, Media?>>()
{
    /**
     * Set by createIntent and read by parseResult. It is null when the result reaches an instance
     * that created no intent, as after the process was recreated.
     */
    var mediaItem: Media? = null

    /**
     * Subclasses that override this must call it so that mediaItem is still recorded for
     * parseResult.
     */
    @CallSuper
    override fun createIntent(context: Context, mediaItem: Media): Intent
    {
        this.mediaItem = mediaItem
        // Branches are tried in order, so a value matching more than one type takes the first
        // branch. A type matching none gets an empty Intent with no target.
        return when(mediaItem) {
            is RecordingProgramMedia -> {
                Intent(context, RecordingDetailActivity::class.java)
                        .putExtra(RecordingDetailFragment.ARG_ITEM_URI, mediaItem.resourceHref)
                        .putExtra("content_title", mediaItem.title)
            }
            is ProgramMedia -> {
                // The program's start time is passed as epoch milliseconds under "program_index".
                Intent(context, ProgramDetailActivity::class.java)
                        .putExtra("stream_id", mediaItem.channelId)
                        .putExtra("program_index", mediaItem.mStartTime.toEpochMilliseconds())
                        .putExtra("media_resource", mediaItem.resourceHref)
            }
            is VodMedia -> {
                Intent(context, MovieDetailActivity::class.java)
                        .putExtra("media_item_link", mediaItem.resourceHref)
            }
            else -> Intent()
        }
    }

    /**
     * The result is paired with whatever item the last createIntent stored here.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Pair<ActivityResult, Media?> =
        Pair(ActivityResult(resultCode, intent), mediaItem)
}
