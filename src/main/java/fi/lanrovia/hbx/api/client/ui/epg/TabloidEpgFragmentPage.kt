/*
 * Shows one page of the tabloid guide: a slice of channelsPerPage channels starting at
 * channelIndex, taken from the list chosen by the page's mode. newInstance puts the page's
 * settings into the arguments Bundle, and onCreate reads them back and picks the channel list.
 * onCreateView builds the row of channel logos, one background row per channel and the arrows,
 * then binds the program adapter from the Koin scope to the slice and date. When programs load,
 * the list scrolls to the current hour group until a scroll has been seen. Clicks start the play
 * coroutines or ask the parent guide for the previous or next page.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Flow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.displaybitmaps.util.ImageFetcher

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ProgramArrayAdapter
import fi.lanrovia.hbx.api.client.ui.listener.PushGestureListener
import fi.lanrovia.hbx.api.client.util.spacers.VerticalSpacer
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import fi.lanrovia.hbx.api.hal.ui.DataAccessFragment

import app.ui.actions.PlayChannelAtIndexCoroutine
import app.ui.actions.PlayCurrentChannelCoroutine
import app.ui.actions.ScrollToPositionCoroutine

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime

import org.koin.android.scope.AndroidScopeComponent
import org.koin.android.scope.createScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.timeZone

class TabloidEpgFragmentPage : DataAccessFragment(), View.OnClickListener,
    ProgramArrayAdapter.ProgramDataListener, AndroidScopeComponent {

    /**
     * The scope is created on first access, which happens when programAdapter is first read in
     * onCreate, and it is closed in onDestroy. Its lifetime therefore follows the fragment, not
     * the view.
     */
    @OptIn(KoinInternalApi::class)
    override val scope: Scope by lazy {
        createScope(this)
    }
    /**
     * Resolved from this page's own scope; the first read happens in onCreate when the listener is
     * set.
     */
    private val programAdapter: ProgramArrayAdapter by lazy {
        scope.get()
    }

    /**
     * These two fields are not stored in the arguments Bundle, so they are lost when the system
     * recreates the page; onCreateView fills them from the parent fragment.
     */
    private var imageFetcher: ImageFetcher? = null
    private var pageCallbackHandler: FragmentCallbacks? = null

    /**
     * Set to true on any scroll-state change of the program list, not only on drags; once it is
     * true, onProgramsLoaded stops scrolling automatically. It is reset in onAttach and onCreate.
     */
    var userScrolled = false


    /**
     * channelIndex is the absolute position of this page's first channel in mChannelList. A
     * channelsPerPage of 0 makes onCreateView return only the inflated layout.
     */
    var channelIndex: Int = 0
    var channelsPerPage: Int = 0
    /**
     * Assigned in onCreate according to channelMode, so it is ready before onCreateView reads it.
     */
    lateinit var mChannelList: List<ChannelMedia>
    var channelMode: ChannelMode = ChannelMode.EPG
    /**
     * Keeps this default unless the arguments carry an index and a count; in that case it becomes
     * the start of the requested day.
     */
    var visibleDate: Instant = Clock.System.now()

    lateinit var mEpgTabloidContainerListView: RecyclerView
    private  var leftArrow: ImageView? = null
    private  var rightArrow: ImageView? = null
    private  var channelLogos: LinearLayout? = null
    private  var buttonWatch: View? = null

    /**
     * Picks the on-now layout and hides the header row.
     */
    var onNow = false

    companion object {

        /**
         * ARG_MODE is written only by the overload that takes a callback handler; otherwise
         * onCreate reads ordinal 0.
         */
        const val ARG_INDEX = "channel_index"
        const val ARG_CHANNELS_PER_PAGE = "count_per_page"
        const val ARG_VISIBLE_DATE = "visible_date"
        const val ARG_MODE = "mode"
        const val ARG_ON_NOW = "on_now"

        val TAG: String = TabloidEpgFragmentPage::class.java.simpleName

        /**
         * Creates a page with no arguments, so channelsPerPage stays 0 and the page shows only its
         * bare layout.
         */
        fun newInstance() = TabloidEpgFragmentPage()

        fun newInstance(
            callbackHandler: FragmentCallbacks,
            pos: Int,
            count: Int,
            visibleDate: LocalDate,
            imageFetcher: ImageFetcher,
            mode: ChannelMode,
            onNow: Boolean,
        ): TabloidEpgFragmentPage {

            // That overload always sets arguments, so the mode below is always stored.
            val fragment = newInstance(pos, count, visibleDate, imageFetcher, onNow)
            fragment.pageCallbackHandler = callbackHandler
            fragment.arguments?.apply {
                putInt(ARG_MODE, mode.ordinal)
            }

            return fragment
        }

        /**
         * The date is saved as the epoch milliseconds of 00:00 on that day in timeZone, and
         * onCreate turns it back into an Instant.
         */
        fun newInstance(
            pos: Int,
            count: Int,
            visibleDate: LocalDate,
            imageFetcher: ImageFetcher,
            onNow: Boolean = false,
        ) = TabloidEpgFragmentPage().apply {
            setImageFetcher(imageFetcher)
            arguments = Bundle().apply {
                putInt(ARG_INDEX, pos)
                putInt(ARG_CHANNELS_PER_PAGE, count)
                putLong(
                    ARG_VISIBLE_DATE,
                    visibleDate.atStartOfDayIn(timeZone).toEpochMilliseconds()
                )
                putBoolean(ARG_ON_NOW, onNow)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resetting the flag lets a reattached page scroll to the current hour again.
        userScrolled = false
    }

    override fun onClick(view: View) {
        // Any view that is not the watch button or an arrow is a channel logo.
        when (view.id) {
            R.id.button_watch ->
                lifecycleScope.launchWhenCreated {
                    PlayCurrentChannelCoroutine(this@TabloidEpgFragmentPage)()
                }
            R.id.ivTabloidLeft -> pageCallbackHandler?.prevPage()
            R.id.ivTabloidRight -> pageCallbackHandler?.nextPage()
            else -> {
                // The tag holds the absolute channel index set in onCreateView; for example, on a
                // page starting at 8, the third logo carries 10.
                val index = view.tag as Int
                lifecycleScope.launchWhenCreated {
                    PlayChannelAtIndexCoroutine(
                        this@TabloidEpgFragmentPage,
                        index
                    )()
                }
            }
        }
    }

    override fun onCloseScope() {
        super<AndroidScopeComponent>.onCloseScope()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userScrolled = false
        arguments?.let {
            // Only when both the index and the count are present are any arguments read; otherwise
            // all fields keep their defaults.
            if (it.containsKey(ARG_INDEX) && it.containsKey(ARG_CHANNELS_PER_PAGE)) {
                channelIndex = it.getInt(ARG_INDEX)
                channelsPerPage = it.getInt(ARG_CHANNELS_PER_PAGE)
                visibleDate = Instant.fromEpochMilliseconds(it.getLong(ARG_VISIBLE_DATE))
                channelMode = ChannelMode.fromOrdinal(it.getInt(ARG_MODE, 0))
                onNow = it.getBoolean(ARG_ON_NOW, false)
            }
        }

        // RECORDINGS uses the same list as EPG.
        mChannelList = when (channelMode) {
            ChannelMode.EPG -> channelMediaRepository.channelMediaList
            ChannelMode.CATCHUP -> channelMediaRepository.channelMediaListAutoRecorded
            ChannelMode.RETV -> channelMediaRepository.channelMediaListReTV
            ChannelMode.RECORDINGS -> channelMediaRepository.channelMediaList
        }
        // The listener is set again in onCreateView and cleared in onDestroyView, so it comes back
        // when the view is rebuilt.
        programAdapter.setOnProgramDataListener(this)
    }

    @Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page the system restored was not built by newInstance: it takes both from its guide.
        pageCallbackHandler = pageCallbackHandler ?: parentFragment as? FragmentCallbacks
        imageFetcher = imageFetcher ?: (parentFragment as? TabloidEpgFragment)?.mChannelImageFetcher

        val root = if (onNow) {
            inflater.inflate(R.layout.fragment_tabloid_epg_on_now, container, false)
        } else {
            inflater.inflate(R.layout.fragment_tabloid_epg_page, container, false)
        }
        // With no channels, no listeners or adapter are attached; onDestroyView checks for this
        // with its isInitialized guard.
        if (channelsPerPage == 0) {
            return root
        }

        channelLogos = root?.findViewById(R.id.tabloidEpgChannelLogos)
        rightArrow = root?.findViewById(R.id.ivTabloidRight)
        leftArrow = root?.findViewById(R.id.ivTabloidLeft)
        buttonWatch = root?.findViewById(R.id.button_watch)

        // The !! requires both layouts to contain epgTabloidContainer.
        mEpgTabloidContainerListView = root?.findViewById(R.id.epgTabloidContainer)!!
        // Overridden only so that any scroll-state change sets userScrolled.
        mEpgTabloidContainerListView.layoutManager = object :
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            override fun onScrollStateChanged(state: Int) {
                super.onScrollStateChanged(state)
                userScrolled = true
            }
        }.apply {
            isItemPrefetchEnabled = true
        }
        val channels = mChannelList
        // Number of channels shown on this page, limited by the end of the list
        var toPosition = channelsPerPage
        // For example, with 50 channels, index 48 and 5 per page, toPosition becomes 2.
        if (channels.size < channelIndex + channelsPerPage) {
            toPosition = channels.size - channelIndex
        }

        // Each logo is given weight 1, so the logos split the row evenly across the channels
        // shown.
        channelLogos?.weightSum = toPosition.toFloat()
        root?.findViewById<Flow>(R.id.tabloid_fragment_header)?.apply {
            visibility = if (onNow) View.GONE else View.VISIBLE
        }

        val rowBackgroundLayout =
            root.findViewById<LinearLayout>(R.id.tabloidEpgProgramRowBackground)!!
        // One background row per shown channel, each with weight 1, lines up with the program
        // rows.
        for (i in 0 until toPosition) {
            val rowView = inflater.inflate(R.layout.row_background_layout, rowBackgroundLayout, false)
            rowBackgroundLayout.addView(
                rowView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
            )
        }

        val channelsOfPage = ArrayList<ChannelMedia>(channelsPerPage)
        for (i in 0 until toPosition) {
            val channel = mChannelList[channelIndex + i]
            channelsOfPage.add(channel)

            val channelItem =
                inflater.inflate(R.layout.channel_item_logo_wide, mEpgTabloidContainerListView, false)

            val logo = channelItem.findViewById<ImageView>(R.id.logo)
            val channelName = channelItem.findViewById<TextView>(R.id.channel_name)!!
            val number = channelItem.findViewById<TextView>(R.id.channel_number)!!

            channelName.text = channel.name
            number.text = channel.channelNumber

            val layoutParams = channelItem.layoutParams
            // Uses the wide-logo dimension when an activity is present; otherwise the inflated
            // width is kept.
            layoutParams.width = activity?.let {
                it.resources?.getDimensionPixelSize(R.dimen.channel_wide_default_width)
            } ?: layoutParams.width
            channelItem.layoutParams = layoutParams

            channel.channelLogoLargeUri?.also {
                imageFetcher?.loadImage(it, logo, false)
            }

            // onClick reads this value back as the channel to play.
            channelItem.tag = channelIndex + i
            channelLogos?.addView(channelItem,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    // These params are built before addView, so childCount counts only the logos
                    // added earlier: the first logo gets no margin and each later one gets a 32 px
                    // start margin.
                    if (channelLogos?.childCount ?: 0 > 0) {
                        marginStart = 32
                    }
                }
            )
            channelItem.setOnClickListener(this)
            activity?.also { activity ->
                if (activity.resources.getBoolean(R.bool.enable_push_gesture)) {
                    channelItem.setOnLongClickListener(
                        PushGestureListener(activity, channelItem, channel)
                    )
                }
            }
        }
        if (resources.getBoolean(R.bool.show_tabloid_left_right_indicators)) {
            // For example, index 3 with 5 per page hides the left arrow. With 12 channels, index
            // 10 hides the right arrow because 15 is not below 12.
            leftArrow?.visibility = if (channelIndex - channelsPerPage < 0) View.INVISIBLE else View.VISIBLE
            rightArrow?.visibility = if (channelIndex + channelsPerPage < mChannelList.size) View.VISIBLE else View.INVISIBLE
        }

        // The adapter gets its slice and date before it is attached to the list, and the listener
        // is set again after a view rebuild.
        programAdapter.setChannelAndDate(channelsOfPage, visibleDate)
        programAdapter.setOnProgramDataListener(this)

        mEpgTabloidContainerListView.addItemDecoration(
            VerticalSpacer(
                resources.getDimensionPixelSize(R.dimen.vertical_list_padding_end),
                VerticalSpacer.Position.END
            )
        )

        // Keeps up to three off-screen rows cached so they don't have to be rebound.
        mEpgTabloidContainerListView.setItemViewCacheSize(3)
        mEpgTabloidContainerListView.adapter = programAdapter

        leftArrow?.setOnClickListener(this)
        rightArrow?.setOnClickListener(this)
        buttonWatch?.setOnClickListener(this)

        return root
    }


    override fun onDestroy() {
        super.onDestroy()
        // Closes the Koin scope created by createScope once the fragment itself is destroyed.
        scope.close()
    }



    override fun onDestroyView() {
        leftArrow?.also { it.setOnClickListener(null) }
        rightArrow?.also { it.setOnClickListener(null) }
        buttonWatch?.also { it.setOnClickListener(null) }
        // Detached because onProgramsLoaded uses the list view, which is about to go away.
        programAdapter.setOnProgramDataListener(null)
        // The list view is not set up when the page has no channels
        if (::mEpgTabloidContainerListView.isInitialized) {
            mEpgTabloidContainerListView.adapter = null
        }
        super.onDestroyView()
    }

    override fun onProgramsLoaded(changedPosition: Int) {

        // The current local hour minus the displacement, divided by the hours per group, using
        // integer division. If the displacement were 0 with 3-hour groups, 14:00 would give group
        // 4.
        val hourOfGroup = ((Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault()).hour - ProgramArrayAdapter.EPG_TIME_DISPLACEMENT) /
                resources.getInteger(R.integer.epg_group_hours_count))

        // Scrolls only when the loaded position comes before the current group and no scroll has
        // been seen yet. launchWhenStarted holds the scroll until the page is started.
        if (hourOfGroup > changedPosition &&
            userScrolled == false
        ) {
            (mEpgTabloidContainerListView.layoutManager as LinearLayoutManager?)?.also { layoutManager ->
                lifecycleScope.launchWhenStarted {
                    ScrollToPositionCoroutine(
                        this@TabloidEpgFragmentPage,
                        layoutManager,
                        hourOfGroup
                    )()
                }
            }
        }
    }

    /**
     * Called by newInstance; onCreateView uses the parent's fetcher when this was never set.
     */
    fun setImageFetcher(mImageFetcher: ImageFetcher) {
        imageFetcher = mImageFetcher
    }


    /**
     * The parent guide implements this; onCreateView takes it from parentFragment when newInstance
     * did not supply it.
     */
    interface FragmentCallbacks {
        fun prevPage()
        fun nextPage()
    }
}
