/*
 * Shows one program from a channel timeline. onCreate builds the thumbnail and backdrop image
 * fetchers, then launches setupProgram, which reads the start time, channel id and resource link
 * from the intent extras into shared fields. It then looks the program up in
 * channelMediaRepository and asks EPGService to fetch program data. showProgram puts a new
 * ProgramMediaDetailFragment into the detail container. While the activity is started it listens
 * for program set changes, so onProgramsUpdated can show the program once the repository has it,
 * if nothing has been shown yet.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.EPGService

import kotlinx.datetime.Instant

import tv.lanrovia.hyper.api.client.HalAPI
import tv.lanrovia.hyper.api.model.common.isBeforeNow
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

/**
 * An activity showing details for a program within a channels'
 * Timeline.
 */
class ProgramDetailActivity: MediaDetailActivity(),
        ChannelMediaRepository.ProgramSetChangedListener {

    /**
     * Fetches and resizes images fetched from a URL and displays it in an [android.widget.ImageView].
     */
    private lateinit var mImageFetcher: ImageFetcher

    /**
     * Image fetcher for backdrop images.
     */
    private lateinit var mBackdropImageFetcher: ImageFetcher

    private lateinit var mMediaDetailFragment: ProgramMediaDetailFragment

    internal var mProgram: ProgramMedia? = null

    override fun initData() =
            Unit

    /**
     * Reads the program arguments from the intent, resolves the program and shows it.
     */
    internal suspend fun setupProgram() {
        val extras = intent.extras ?: return
        // The extra is read as epoch milliseconds and is the key used to find the program within
        // the channel; a missing extra gives 0.
        mediaProgramStart = Instant.fromEpochMilliseconds(extras.getLong("program_index"))
        mediaChannelId = extras.getString("stream_id", "")
        mediaResource = extras.getString("media_resource", "")

        var program: ProgramMedia? = null
        // With an empty channel id no lookup is made, program stays null and nothing is shown here
        // or in onProgramsUpdated.
        if (mediaChannelId.isNotEmpty()) {
            val channelProgram = channelMediaRepository.getChannelById(mediaChannelId)
                    ?.getProgram(mediaProgramStart)
            if (channelProgram != null) {
                program = channelProgram
            } else {
                Log.w(TAG, "Program was not found in channel lists")
                // If the channel is loaded, only program data is fetched and the screen waits for
                // onProgramsUpdated. If the channel is unknown, the program is loaded directly
                // from the resource link.
                if (mediaResource.isNotEmpty()) {
                    if (channelMediaRepository.getChannelById(mediaChannelId) != null) {
                        EPGService.runFetchProgramData(this, mediaResource)
                    } else {
                        Log.e(TAG, "Channel was not loaded for id: $mediaChannelId")
                        program = HalAPI.getTransformedHal<ProgramMedia>(mediaResource)
                    }
                }
            }
        }

        if (program != null) {
            mediaResource = program.resourceHref
            // The recording link is used only if the program has one and its start time has
            // passed. Otherwise the program's own resource is fetched.
            if (program.hasRecordingLink() && program.mStartTime.isBeforeNow()) {
                EPGService.runFetchProgramData(this, program.recordingLink!!.href)
            } else {
                EPGService.runFetchProgramData(this, program.resourceHref)
            }
            showProgram(program)
            sendViewItemEvent(program)
        }
    }

    /**
     * Show details of a program
     */
    fun showProgram(program: ProgramMedia) {
        // Skips the fragment transaction once the activity is finishing, since this can run from a
        // coroutine or a listener after the user leaves.
        if (this.isFinishing) {
            return
        }

        mProgram = program

        // Each call builds a new fragment that replaces the old one. commitAllowingStateLoss lets
        // the commit go through even after the instance state has been saved.
        mMediaDetailFragment = ProgramMediaDetailFragment()
        mMediaDetailFragment.setImageFetcher(program, mImageFetcher, mBackdropImageFetcher)
        supportFragmentManager.beginTransaction()
                .replace(R.id.item_detail_container, mMediaDetailFragment)
                .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_detail)

        // Show the home affordance in the action bar as 'Up':
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val leftPane = findViewById<FrameLayout>(R.id.item_detail_container)

        val height = resources.getDimensionPixelSize(R.dimen.channel_image_height)
        mImageFetcher = ImageFetcherHelper.getImageFetcher(this,
                height)
        mBackdropImageFetcher = ImageFetcherHelper.getImageFetcher(this,
                resources.getDimensionPixelSize(R.dimen.height_movie_item_backdrop))

        // suspend call to launch in background
        lifecycleScope.launchWhenCreated {
            setupProgram()
        }
    }

    /**
     * Programs updated
     */
    override fun onProgramsUpdated() {
        super.onProgramsUpdated()
        // Only fills an empty screen. When mProgram is null, any program found differs from it, so
        // the second check in the condition below always passes.
        if (mProgram == null) {
            var program: ProgramMedia? = null
            if (mediaChannelId.isNotEmpty()) {
                channelMediaRepository.getChannelById(mediaChannelId)?.let { channel ->
                    program = channel.getProgram(mediaProgramStart)
                }
            }
            if (program != null && program != mProgram) {
                showProgram(program!!)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setCurrentScreen("Program Details",
                this)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so updates only arrive while the activity is
        // started.
        channelMediaRepository.registerProgramSetChangedListener(this)
    }

    override fun onStop() {
        channelMediaRepository.unregisterProgramSetChangedListener(this)
        super.onStop()
    }

    companion object {

        /**
         * Log tag
         */
        private const val TAG = "ProgramDetailActivity"
    }
}
