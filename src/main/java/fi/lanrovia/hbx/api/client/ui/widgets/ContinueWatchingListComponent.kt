/*
 * Shows two horizontal rows of sessions to continue, recordings and video on demand, and hides
 * itself when there are none. onCreate makes the image fetchers and launches the base class's
 * resume-bound loading. onCreateView builds both rows with empty session adapters. The two collect
 * methods hand this fragment to collector objects, which fill the rows through mrvMedia and
 * mrvVod. Each onResume asks the view model to refresh, onHasMediaChanged sets the component's
 * visibility, and play buttons in either row start playback through the shared playback starter.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.displaybitmaps.util.ImageFetcher
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.ContinueWatchingViewModel
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.spacers.HorizontalSpacer
import fi.lanrovia.hbx.api.client.util.spacers.SpaceDecoration
import fi.lanrovia.hbx.api.hal.data.adapters.PlayButtonClickListener
import fi.lanrovia.hbx.api.hal.data.adapters.SessionsRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.viewholders.MediaLayoutSelector
import fi.lanrovia.hbx.api.mediaplayer.createPlaybackIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.Session
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

class ContinueWatchingListComponent : ComponentFragmentBase(R.layout.component_continue_watching), KoinComponent {
    /**
     * Both fetchers are lateinit and set in onCreate; createSessionsAdapter reads them, which
     * works because a fragment's onCreate runs before its onCreateView.
     */
    private lateinit var recordingsImageFetcher: ImageFetcher
    private lateinit var vodImageFetcher: ImageFetcher
    /**
     * Set in onCreateView from the layout; reading them through mrvMedia or mrvVod before that
     * throws, since they are lateinit.
     */
    private lateinit var recordingsRecyclerView: RecyclerView
    private lateinit var vodRecyclerView: RecyclerView

    internal val continueWatchingViewModel: ContinueWatchingViewModel by inject()

    // The recordings and VOD rows as the collectors fill them.
    internal val mrvMedia: RecyclerView
        get() = recordingsRecyclerView
    internal val mrvVod: RecyclerView
        get() = vodRecyclerView

    /**
     * Reading the injected view model in this initializer resolves it from Koin when the fragment
     * is constructed, not on first use.
     */
    override val hasMedia: Flow<Boolean> = continueWatchingViewModel.hasMedia

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val recordingThumbnailHeight = resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_height)
        val recordingThumbnailWidth = resources.getDimensionPixelSize(R.dimen.recording_thumbnail_src_width)

        val channelWidth = resources.getDimensionPixelSize(R.dimen.channel_image_width)
        val channelHeight = resources.getDimensionPixelSize(R.dimen.channel_image_height)

        ImageFetcherHelper.getImageFetcher(requireActivity(), channelWidth, channelHeight)
        recordingsImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), recordingThumbnailWidth, recordingThumbnailHeight)

        val vodThumbWidth = resources.getDimensionPixelSize(R.dimen.image_thumbnail_width)
        val vodThumbHeight = resources.getDimensionPixelSize(R.dimen.image_thumbnail_height)
        vodImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), vodThumbWidth, vodThumbHeight)

        // The lists and the component's visibility follow the sessions while resumed.
        lifecycleScope.launch { onResumeLoadCoroutine() }
    }

    /**
     * Each call builds a new collector around this fragment and suspends until its collect
     * returns.
     */
    internal suspend fun collectContinueWatchingMovies() {
        ContinueWatchingMoviesCollector(this).collect()
    }

    internal suspend fun collectContinueWatchingRecordings() {
        ContinueWatchingRecordingsCollector(this).collect()
    }

    // The whole component is hidden while there is nothing to continue.
    internal fun onHasMediaChanged(hasMedia: Boolean) {
        mView.visibility = if (hasMedia) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout; if it yields no view, no rows are set up and nothing
        // is returned.
        val view: View = super.onCreateView(inflater, container, savedInstanceState) ?: return null

        // The non-null assertions throw if the layout lacks either list id.
        recordingsRecyclerView = view.findViewById<RecyclerView>(R.id.hlist_archive)!!
        vodRecyclerView = view.findViewById<RecyclerView>(R.id.hlist_vod)!!
        val listItems = arrayOf(recordingsRecyclerView, vodRecyclerView)
        for (list in listItems) {
            var llm = LinearLayoutManager(context)
            llm.orientation = LinearLayoutManager.HORIZONTAL
            // Each row gets a left-edge spacer and an item margin, both in pixels from dimension
            // resources.
            list.addItemDecoration(HorizontalSpacer(resources.getDimensionPixelSize(R.dimen.horizontal_list_padding_left)))
            list.addItemDecoration(SpaceDecoration(resources.getDimensionPixelSize(R.dimen.list_item_margin)))
            list.layoutManager = llm
        }

        view.findViewById<View>(R.id.component_more)?.visibility = View.GONE
        // Both rows get an adapter with an empty session list before any data arrives.
        vodRecyclerView.adapter = createSessionsAdapter(emptyList())
        recordingsRecyclerView.adapter = createSessionsAdapter(emptyList())
        return view
    }

    private fun createSessionsAdapter(list: List<Session>): SessionsRVAdapter {
        val adapter = SessionsRVAdapter(requireContext(), list)
        // Recording items and VOD items each get their own layout; the constructor argument is the
        // recording item layout.
        val layoutSelector = MediaLayoutSelector(R.layout.recording_program_item)
        layoutSelector.addClassView(RecordingProgramMedia::class.java, R.layout.recording_program_item)
        layoutSelector.addClassView(VodMedia::class.java, R.layout.media_item)
        adapter.initAdapter(layoutSelector, recordingsImageFetcher, vodImageFetcher)
        // Item clicks go to this fragment and play clicks go to playButtonClickListener, which is
        // set when the fragment is constructed and so exists before onCreateView calls this.
        adapter.setOnClickListener(this)
        adapter.setOnPlayClickListener(playButtonClickListener)
        return adapter
    }

    override fun onResume() {
        super.onResume()

        // Reload the list contents.
        lifecycleScope.launch {
            // Runs on every resume, including the first, in the fragment's lifecycle scope.
            continueWatchingViewModel.refresh()
        }
    }

    /**
     * All three media kinds start playback the same way, in the fragment's lifecycle scope with
     * mPlaybackStarter.
     */
    private val playButtonClickListener = object : PlayButtonClickListener {
        override fun programButtonClicked(v: View, media: ProgramMedia) {
            lifecycleScope.createPlaybackIntent(mPlaybackStarter, media)
        }

        override fun recordingButtonClicked(v: View, media: RecordingProgramMedia) {
            lifecycleScope.createPlaybackIntent(mPlaybackStarter, media)
        }

        override fun vodButtonClicked(v: View, media: VodMedia) {
            lifecycleScope.createPlaybackIntent(mPlaybackStarter, media)
        }
    }
}
