/*
 * Shows the details of one program and keeps them in step with its channel's program list.
 * onAttach looks up the current item's channel and starts a job, run only while resumed, that
 * calls channelProgramsCoroutine; onDetach cancels the jobs for that channel id. onProgramsUpdated
 * swaps in the channel's program with the same start time, or finishes the host activity when
 * there is none. onCreateView requires the host activity to implement
 * MediaDetailControlsCallbacks, wires the buttons and then fills the views through setViewData.
 * Taps on the channel logo or the watch button start playback coroutines.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.selectors.OrderedImageSelector
import fi.lanrovia.hbx.api.client.ui.selectors.ProgramChannelImageSelector
import fi.lanrovia.hbx.api.client.util.getAiredString
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import tv.lanrovia.hyper.api.model.common.isBeforeNow
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

class ProgramMediaDetailFragment : MediaDetailFragment<ProgramMedia>() {

    companion object {
        const val TAG = "ProgramMediaDetailFragment"
    }

    /**
     * Each pair holds a channel id and the job started for it in onAttach, so onDetach can cancel
     * the jobs by id.
     */
    private val channelJobs = arrayListOf<Pair<String, Job>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null or empty channel id skips the lookup, and a null result from getChannelById
        // launches nothing.
        if (mCurrentItem?.channelId?.isNotEmpty() == true) {
            mCurrentItem?.channelId?.let { channelId ->
                channelMediaRepository.getChannelById(channelId)?.let { channel ->
                    val channelJob = lifecycleScope.launchWhenResumed {
                        channelProgramsCoroutine(this@ProgramMediaDetailFragment, channel)
                    }
                    channelJobs += Pair(channel.channelId, channelJob)
                }

            }
        }
    }

    /**
     * If mCurrentItem is null, the let block is skipped, the trailing also does not return, and
     * the error is logged instead.
     */
    override fun onClick(view: View) {
        mCurrentItem?.let { mediaProgram ->
            when (view.id) {
                R.id.iv_channel_logo -> {
                    channelMediaRepository.getChannelById(mediaProgram.channelId)?.let { channel ->
                        lifecycleScope.launchWhenCreated {
                            channelMediaPlaybackCoroutine(this@ProgramMediaDetailFragment, channel)
                        }
                    }
                }
                // A RecordingProgramMedia plays through recordingMediaPlaybackCoroutine, and any
                // other program through programMediaPlaybackCoroutine.
                R.id.button_recording_watch -> {
                    if (mediaProgram is RecordingProgramMedia) {
                        lifecycleScope.launchWhenCreated {
                            recordingMediaPlaybackCoroutine(this@ProgramMediaDetailFragment, mediaProgram)
                        }
                    } else {
                        lifecycleScope.launchWhenCreated {
                            programMediaPlaybackCoroutine(this@ProgramMediaDetailFragment, mediaProgram)
                        }
                    }
                }
                else -> super.onClick(view)
            }
        }?.also { return } ?: Log.e(TAG, "Current item is not set")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mFragment = inflater.inflate(R.layout.fragment_program_detail, container, false)
        super.onCreateView(inflater, container, savedInstanceState)

        // A host activity that does not implement the interface fails here with a clearer
        // ClassCastException message.
        try {
            mMediaControlsHandler = activity as MediaDetailControlsCallbacks
        } catch (ce: ClassCastException) {
            throw ClassCastException("Activity must implement MediaDetailControlsCallbacks.")
        }

        val mediaContainer = mFragment.findViewById<View>(R.id.media_detail_container) as ViewGroup
        mediaContainer.run {
            val params = layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = params
        }

        // The schedule button has no case in onClick, so its taps fall through to super.onClick.
        intArrayOf(
            R.id.button_recording_watch,
            R.id.button_recording_schedule
        ).map { res ->
            mFragment.findViewById<View>(res)
        }.forEach { button ->
            button?.setOnClickListener(this@ProgramMediaDetailFragment)
        }

        // Views are filled last, after the controls callback and the click listeners are set.
        setViewData()
        return mFragment
    }

    override fun onDetach() {
        mCurrentItem?.apply {
            // Only jobs for the current channel id are cancelled. removeAll then drops only
            // completed jobs, so a job still finishing its cancellation stays in the list.
            if (mCurrentItem?.channelId?.isNotEmpty() == true) {
                channelJobs
                    .filter { job ->
                        job.first == channelId
                    }
                    .forEach { job ->
                        job.second.cancel("Channel detached")
                    }
                channelJobs.removeAll { job -> job.second.isCompleted }
            }
        }
        super.onDetach()
    }

    fun onProgramsUpdated(channelMedia: ChannelMedia) {
        val activity = activity
        // Updates that arrive after the fragment detaches or while the activity finishes are
        // ignored.
        if (activity == null || isDetached || activity.isFinishing) {
            return
        }

        val currentProgram = mCurrentItem
        val channelProgram = currentProgram?.run {
            // The match is by start time, so if the updated channel no longer has a program
            // starting at mStartTime, the result is null.
            channelMedia.getProgram(this.mStartTime)
        }
        // finish() does not return, so the method returns right after it.
        if (channelProgram == null) {
            activity.finish()
            return
        }
        // The item is reassigned only when the program found differs from the one already shown.
        if (currentItem != channelProgram) {
            currentItem = channelProgram
        }
    }

    override fun setViewData() {
        if (isDetached) {
            return
        }

        // The !! assertions throw if the layout lacks one of these views. The description view is
        // looked up as nullable but is dereferenced with !! below.
        val airing = mFragment.findViewById<TextView>(R.id.program_poster_airing)!!
        val desc = mFragment.findViewById<TextView?>(R.id.media_description)
        val actors = mFragment.findViewById<TextView>(R.id.media_actors_value)!!
        val director = mFragment.findViewById<TextView>(R.id.media_director_value)!!
        val channelNameTextView =
            mFragment.findViewById<TextView>(R.id.airing_on_channel)!!
        val channelLogoImageView =
            mFragment.findViewById<ImageView>(R.id.iv_channel_logo)!!

        val controls = mFragment.findViewById<View>(R.id.media_description_controls)!!
        controls.visibility = View.VISIBLE

        mCurrentItem?.apply {
            val airedTimePeriod = currentItem?.mStartTime?.getAiredString()
            airing.text = airedTimePeriod
            // A boolean resource decides whether the description is parsed as HTML or shown as
            // plain text.
            if (resources.getBoolean(R.bool.uses_html_descriptions)) {
                desc!!.text = Html.fromHtml(description)
            } else {
                desc!!.text = description
            }
            // A null actors value hides both the label and the value views; a non-null one shows
            // them and sets the text.
            this.actors?.run {
                setActorsVisibility(View.VISIBLE)
                actors.text = this
            } ?: setActorsVisibility(View.GONE)
            this.director?.run {
                setDirectorVisibility(View.VISIBLE)
                director.text = this
            } ?: setDirectorVisibility(View.GONE)
            channelLogoImageView.setOnClickListener(this@ProgramMediaDetailFragment)
            // Only whether the selector finds an image matters here: a non-null result shows the
            // logo, and null shows the channel name as text instead.
            OrderedImageSelector(
                listOf(
                    ProgramChannelImageSelector()
                )
            ).apply(this)?.let {
                channelLogoImageView.visibility = View.VISIBLE
                channelNameTextView.visibility = View.GONE
            } ?: run {
                channelNameTextView.text = channelName
                channelNameTextView.visibility = View.VISIBLE
                channelLogoImageView.visibility = View.GONE
            }
            val recordingWatchButton: View? =
                mFragment.findViewById(R.id.button_recording_watch)
            recordingWatchButton?.run {
                // Recordings show the button only when hasPlayable is true. Other programs need
                // both a start time in the past and a recording link, so a program starting in the
                // future stays hidden even when it has a link.
                visibility = when (mCurrentItem) {
                    is RecordingProgramMedia -> {
                        if ((mCurrentItem as RecordingProgramMedia).hasPlayable()) View.VISIBLE else View.GONE
                    }
                    else -> {
                        if ((mCurrentItem?.mStartTime?.isBeforeNow() == true) && mCurrentItem?.hasRecordingLink() == true)
                            View.VISIBLE
                        else
                            View.GONE
                    }
                }
            }
        }
        super.setViewData()
    }

    /**
     * Label and value are toggled together, and a view missing from the layout is skipped through
     * the safe call.
     */
    fun setActorsVisibility(visibility: Int) {
        mFragment.findViewById<View>(R.id.media_actors)?.visibility = visibility
        mFragment.findViewById<View>(R.id.media_actors_value)?.visibility = visibility
    }

    fun setDirectorVisibility(visibility: Int) {
        mFragment.findViewById<View>(R.id.media_director)?.visibility = visibility
        mFragment.findViewById<View>(R.id.media_director_value)?.visibility = visibility
    }
}
