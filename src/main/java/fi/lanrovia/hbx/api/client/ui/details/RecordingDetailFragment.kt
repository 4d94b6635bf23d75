/*
 * Shows the details of one recorded program in a detail sheet. onCreate reads the item URI and
 * title from the arguments, checks the host activity and builds two image fetchers. onCreateView
 * binds the views and hides the actor and director rows. init, run from onStart when a URI is set
 * or from onProgramsUpdated, launches loadRecordingCoroutine. setViewData fills the views from
 * mCurrentItem, looks up the airing channel to choose between the watch and add-channel buttons,
 * and decides whether the recording can be watched; a click on the recording watch button launches
 * the playback coroutine.
 */
package fi.lanrovia.hbx.api.client.ui.details

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.displaybitmaps.util.ImageFetcher
import com.google.common.base.Strings
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.util.ImageFetcherHelper
import fi.lanrovia.hbx.api.client.util.WebViewHelper
import fi.lanrovia.hbx.api.client.util.getAiredString
import org.koin.android.ext.android.inject
import tv.lanrovia.hyper.api.model.common.isAfterNow
import tv.lanrovia.hyper.api.model.common.isBeforeNow
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia

/**
 * Recording program detail sheet fragment.
 * Recording media can be played if it has playable link or it has recording archive link.
 */
class RecordingDetailFragment : MediaDetailFragment<RecordingProgramMedia>(), View.OnClickListener {

    val appViewModel: AppViewModel by inject()

    private var title: String? = null
    private var titleView: TextView? = null
    private var descriptionView: View? = null
    private var actorsLabelView: TextView? = null
    private var actorsValueView: TextView? = null
    private var directorLabelView: TextView? = null
    private var directorValueView: TextView? = null
    private var posterAiringView: TextView? = null
    private var airedOnChannelView: TextView? = null
    private var logoView: ImageView? = null
    private var recordingWatchButton: View? = null
    private var addChannelButton: View? = null
    private var watchButton: View? = null

    /**
     * Created in onCreate at backdrop height and used only for the poster shown in logoView;
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var imageFetcherRecordings: ImageFetcher
    private var backdropHeight: Int = 0

    /**
     * Filled from ARG_ITEM_URI; a non-null value is what makes onStart start loading.
     */
    internal var itemUri: String? = null

    // Channel the recording was aired on
    private var channelMedia: ChannelMedia? = null

    override fun init() {
        // launchWhenCreated waits until the lifecycle is at least CREATED and is cancelled when it
        // is destroyed; each call starts a new coroutine, so every onStart with a URI loads again.
        lifecycleScope.launchWhenCreated {
            loadRecordingCoroutine(this@RecordingDetailFragment)
        }
    }

    /**
     * Handles clicks on the detail buttons.
     */
    override fun onClick(v: View) {
        // A null item only logs. The item is copied to a local val because inside the launch
        // lambda `this` is the CoroutineScope, not the media.
        with(mCurrentItem) {
            when {
                this == null -> Log.e(TAG, "Current item is not set")
                v.id == R.id.button_recording_watch -> {
                    val media = this
                    lifecycleScope.launchWhenCreated {
                        recordingPlaybackCoroutine(this@RecordingDetailFragment, media)
                    }
                }
                else -> super.onClick(v)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments may be null, and a missing key leaves that field unchanged.
        arguments?.apply {
            if (containsKey(ARG_ITEM_URI)) {
                itemUri = getString(ARG_ITEM_URI)
            }
            if (containsKey(ARG_ITEM_TITLE)) {
                title = getString(ARG_ITEM_TITLE)
            }
        }

        // The host activity must implement MediaDetailControlsCallbacks; if it does not, creation
        // fails with this clearer message.
        try {
            mMediaControlsHandler = activity as MediaDetailControlsCallbacks
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement MediaDetailControlsCallbacks.")
        }

        // The poster fetcher is sized to the backdrop height, while mImageFetcher uses the channel
        // image height.
        backdropHeight = resources.getDimensionPixelSize(R.dimen.height_movie_item_backdrop)
        imageFetcherRecordings = ImageFetcherHelper.getImageFetcher(requireActivity(), backdropHeight)
        mImageFetcher = ImageFetcherHelper.getImageFetcher(requireActivity(), resources.getDimensionPixelSize(R.dimen.channel_image_height))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_program_detail, container, false)

        // The inflated layout is stored in mFragment before the super call; the result of super is
        // discarded and mFragment is returned.
        mFragment = view
        super.onCreateView(inflater, container, savedInstanceState)

        // The hard `as TextView` cast throws if the id is missing from the layout or names another
        // view type.
        titleView = mFragment.findViewById<View>(R.id.media_title) as TextView
        titleView?.text = title
        descriptionView = mFragment.findViewById(R.id.media_description)

        posterAiringView = mFragment.findViewById(R.id.program_poster_airing)
        airedOnChannelView = mFragment.findViewById(R.id.program_aired_on_channel)

        // The layout may provide either view type. Only the TextView gets placeholder text here
        // and text in setViewData; the WebView only gets a transparent background.
        if (descriptionView is TextView) {
            (descriptionView as TextView).text = getString(R.string.empty_text)
        } else if (descriptionView is WebView) {
            WebViewHelper.setWebViewBackgroundTransparent(descriptionView as WebView, activity)
        }

        actorsLabelView = mFragment.findViewById<View>(R.id.media_actors) as TextView
        actorsLabelView?.visibility = View.GONE
        actorsValueView = mFragment.findViewById<View>(R.id.media_actors_value) as TextView

        directorLabelView = mFragment.findViewById<View>(R.id.media_director) as TextView
        directorLabelView?.visibility = View.GONE
        directorValueView = mFragment.findViewById<View>(R.id.media_director_value) as TextView

        recordingWatchButton = mFragment.findViewById(R.id.button_recording_watch)
        addChannelButton = mFragment.findViewById(R.id.button_add_channel)
        watchButton = mFragment.findViewById(R.id.button_watch)

        val onClickables = emptyList<View?>()
        for (pView in onClickables) pView?.setOnClickListener(this)

        logoView = mFragment.findViewById<View>(R.id.logo) as ImageView

        return mFragment
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reloads through init, the same path that onStart uses.
     */
    fun onProgramsUpdated(channelMedia: ChannelMedia) {
        init()
    }

    override fun onStart() {
        super.onStart()
        itemUri?.let {
            init()
        }
    }

    /**
     * Set the detail item into view
     */
    override fun setViewData() {
        super.setViewData()

        with(mCurrentItem) {
            // With no item, every view keeps what it already shows.
            if (this == null)
                return@with

            titleView?.text = name
            posterAiringView?.text = mStartTime.getAiredString()
            airedOnChannelView?.text = originalChannelName

            // A resource flag chooses HTML parsing or plain text; either way, text is set only
            // when the description is a TextView.
            if (resources.getBoolean(R.bool.uses_html_descriptions))
                (descriptionView as? TextView)?.text = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
            else
                (descriptionView as? TextView)?.text = description

            // Label and value are shown or hidden together, so an empty row never shows a lone
            // label.
            actorsLabelView?.visibility = if (hasActors()) View.VISIBLE else View.GONE
            actorsValueView?.visibility = if (hasActors()) View.VISIBLE else View.GONE
            actorsValueView?.text = actors

            directorLabelView?.visibility = if (hasDirector()) View.VISIBLE else View.GONE
            directorValueView?.visibility = if (hasDirector()) View.VISIBLE else View.GONE
            directorValueView?.text = director

            logoView?.let {
                // Without a poster link no load starts, so the logo keeps any image it already
                // has.
                if (posterLink != null)
                    imageFetcherRecordings.loadImage(posterLink?.href, logoView)
            }

            // An empty channelId skips the lookup and keeps channelMedia from an earlier call.
            if (!Strings.isNullOrEmpty(channelId)) {
                channelMedia = channelMediaRepository.getChannelById(channelId)
            }

            channelMedia?.apply {
                if (addChannelButton != null) {
                    val channels = channelMediaRepository.getChannelsByChannelId(channelId)

                    // Both buttons are hidden first, then each channel sharing the id can reveal
                    // one. A channel that is playable while now lies between mStartTime and
                    // mStopTime shows the watch button; any other channel shows add-channel. With
                    // one playable and one unplayable channel during airing, both buttons end up
                    // visible.
                    addChannelButton?.visibility = View.GONE
                    watchButton?.visibility = View.GONE

                    for (pChannel in channels) {
                        if (pChannel.hasPlayable() && mStartTime.isBeforeNow() && mStopTime.isAfterNow())
                            watchButton?.visibility = View.VISIBLE
                        else
                            addChannelButton?.visibility = View.VISIBLE
                    }
                }
            }

            // Example: an unplayable program starting tomorrow with a recording link is hidden,
            // because its start is not yet before now; once it has started, the link makes it
            // visible.
            recordingWatchButton?.visibility = if (hasPlayable() || (mStartTime.isBeforeNow() && hasRecordingLink())) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private val TAG: String = RecordingDetailFragment::class.java.simpleName
        /**
         * If the package is null, string concatenation yields "null.item_uri".
         */
        val ARG_ITEM_URI = RecordingDetailFragment::class.java.`package`?.name + ".item_uri"
        const val ARG_ITEM_TITLE = "content_title"
    }
}
