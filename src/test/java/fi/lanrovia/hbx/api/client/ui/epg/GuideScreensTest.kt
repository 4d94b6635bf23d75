/*
 * Exercises the guide's radio, On now and catch-up screens, each opened through HomeTestBase.open
 * from the server's menu. Tests compare what the screens show with the test server's catalog:
 * server.catalog.programmeAt gives the programme on a channel at a moment, and the intents of
 * started services or activities show what a tap asked for. openCatchup is shared by the three
 * catch-up tests; it pushes a channel list update through the repository so the pager gets its
 * page, then waits until a channel is chosen there.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ChannelOnNowRVAdapter
import fi.lanrovia.hbx.api.client.ui.HomeTestBase
import fi.lanrovia.hbx.api.client.ui.RadioChannelsFragment
import fi.lanrovia.hbx.api.client.ui.RadioFragment
import fi.lanrovia.hbx.api.client.ui.RecordingsListFragment
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.hal.data.ChannelMediaRepository
import fi.lanrovia.hbx.api.hal.data.adapters.RecordingsMediaExpandableRVAdapter
import fi.lanrovia.hbx.mediaplayer.MediaPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.days

/** On Now and radio: the guide's other screens, opened from the server's menu. */
@RunWith(RobolectricTestRunner::class)
class GuideScreensTest : HomeTestBase() {

    @Test
    fun radioListsTheServersRadioChannelsAndATapStartsOne() {
        // The player service's own playback is the player's test; here it is left unbound.
        shadowOf(app).declareComponentUnbindable(android.content.ComponentName(app, MediaPlayerService::class.java))
        // The unbindable service is declared before home starts, so no screen can bind the player
        // during the test.
        startHome()
        val radio = open("Radio", RadioFragment::class.java)
        // single() fails if the radio screen holds no channel list fragment or more than one.
        val channels = radio.childFragmentManager.fragments.filterIsInstance<RadioChannelsFragment>().single()
        // The wait ends at the three radio channels, whose names are then checked in order.
        waitUntil { channels.channelAdapter.itemCount == 3 }
        assertEquals(listOf("Radio Aalto", "Radio Classic", "Radio Talk"), (0 until 3).map { channels.channelAdapter.getItem(it)!!.name })

        val list = channels.mRecyclerView
        // Row 1 may not be laid out yet; scrolling to it and waiting for its view holder give a
        // view to tap.
        list.scrollToPosition(1)
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        // tap sends down and up events to the window, so the row's own touch handling runs instead
        // of performClick.
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        waitUntil { radio.channelNameView.text == "Radio Classic" }
        var started: Intent? = null
        // The service start is captured inside the wait because nextStartedService removes it from
        // the shadow's queue.
        waitUntil { shadowOf(app).nextStartedService?.also { started = it } != null }
        assertEquals(MediaPlayerService::class.java.name, started!!.component!!.className)
        assertEquals("fi.lanrovia.hbx.action.PLAY", started!!.action)
        // The channel is checked only as a part of the intent's data URI.
        assertTrue(started!!.data.toString().contains("ch-radio-classic"))
        // Stops the playback the tap started, so it does not run on past this test.
        radio.playbackDelegate.stop()
    }

    @Test
    fun onNowShowsTheCurrentAndNextProgrammeOfAChannel() {
        startHome()
        val list = open("On now", FragmentOnNow::class.java).requireView().requireViewById<RecyclerView>(R.id.channel_list)
        // The rows on display; a row's programmes are laid out in the frames that follow their arrival.
        val rows = { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as ChannelOnNowRVAdapter.ChannelViewHolder } }
        // rows() is read again on each check, since the RecyclerView's children change as it lays
        // out.
        waitUntil(stepMs = 20) { rows().isNotEmpty() }
        // The channel of the first row shown is looked up in the catalog by its name.
        val channel = server.catalog.channels.first { it.name == rows().first().channelMedia!!.name }
        val current = server.catalog.programmeAt(channel, System.currentTimeMillis())!!
        // The next programme is the one running when the current one ends, e.g. a show ending at
        // 21:00 is followed by whatever programmeAt finds at 21:00.
        val next = server.catalog.programmeAt(channel, current.end)!!
        // The channel is matched by name again, since the row read earlier may be rebound to
        // another channel while waiting.
        waitUntil(stepMs = 20) { rows().any { it.channelMedia?.name == channel.name && texts(it.itemView).containsAll(listOf(current.show.title, next.show.title)) } }
    }

    @Test
    fun onNowsCategoryRowNarrowsTheChannelsToTheTvChannelsOfTheChosenCategory() {
        startHome()
        // The row shows only the categories known when the screen opens, and the channels' setup
        // ends by checking "All" (a category chosen before then may lose to it): the tap comes after
        // the setup, once the row shows every category.
        val repository = GlobalContext.get().get<ChannelMediaRepository>()
        // Opens the screen only once the repository has a checked category, the point this test
        // takes as the end of the channel setup.
        waitUntil { repository.checkedChannelCategorySet.isNotEmpty() }
        val onNow = open("On now", FragmentOnNow::class.java)
        // The row may not exist yet, so it is looked up again each time as a nullable
        // RecyclerView.
        val row = { onNow.requireView().requireViewById<ViewGroup>(R.id.channel_categories_container).getChildAt(0) as? RecyclerView }
        var news: View? = null
        // The wait needs a laid-out child for each entry of channelCategoryListFilterEmpty before
        // it looks for the child whose texts include News.
        waitUntil(stepMs = 20) {
            row()?.let { it.adapter?.itemCount == repository.channelCategoryListFilterEmpty.size && it.childCount == it.adapter?.itemCount } == true &&
                row()!!.children.firstOrNull { "News" in texts(it) }?.also { news = it } != null
        }
        tap(news!!)
        val adapter = onNow.requireView().requireViewById<RecyclerView>(R.id.channel_list).adapter as ChannelOnNowRVAdapter
        // The expected list keeps only tv channels tagged news, in catalog order, so a radio
        // channel of that category or a change of order fails the test.
        val newsTv = server.catalog.channels.filter { it.type == "tv" && "news" in it.categories }.map { it.name }
        waitUntil { (0 until adapter.itemCount).map { adapter.getItem(it).name } == newsTv }
    }

    /** The catch-up page's list of the first channel, once the channel is chosen. */
    private fun openCatchup(): CatchupEpgFragment {
        startHome()
        val catchup = open("Catch-up", CatchupFragment::class.java)
        // A channel list update reaches the pager (the repository tells its listeners on the main thread).
        catchup.lifecycleScope.launch { catchup.channelMediaRepository.notifyChannelListChanged() }
        var epg: CatchupEpgFragment? = null
        // The catch-up page lives in the pager's child fragment manager; it is captured while
        // waiting and used once resumed.
        waitUntil { catchup.childFragmentManager.fragments.filterIsInstance<CatchupEpgFragment>().firstOrNull()?.also { epg = it }?.isResumed == true }
        // A non-null current channel means the page has chosen its channel, the state all callers
        // rely on.
        waitUntil { epg!!.channelSelectorViewModel.currentChannelFlow.value != null }
        return epg!!
    }

    @Test
    fun catchupListsAPastProgrammeOfTheChannelAndDay() {
        val epg = openCatchup()
        val channel = server.catalog.channels.first { it.name == epg.channelSelectorViewModel.currentChannelFlow.value!!.name }
        // Subtracting one day moves the selected instant back 24 hours.
        val yesterday = epg.dateSelectorViewModel.currentSelectedDateFlow.value - 1.days
        epg.onDateClick(yesterday)
        // One millisecond before the selected date is the last instant of the previous day, e.g. a
        // selection of midnight on the 10th gives 23:59:59.999 on the 9th, so lastOfDay is the
        // programme running as that day ends.
        val lastOfDay = server.catalog.programmeAt(channel, (yesterday + 1.days).toEpochMilliseconds() - 1)!!
        waitUntil { lastOfDay.show.title in texts(epg.requireView()) }
    }

    @Test
    fun aCatchupListTheSystemRecreatesKeepsItsFilter() {
        openCatchup()
        val list = { current(CatchupFragment::class.java)?.childFragmentManager?.fragments?.filterIsInstance<RecordingsListFragment>()?.firstOrNull() }
        // Moves the catch-up pager to page 1, whose list is a RecordingsListFragment.
        current(CatchupFragment::class.java)!!.mViewPager.currentItem = 1
        waitUntil { list()?.isResumed == true }
        // The filter terms are read before recreation and must come back equal from the saved
        // state.
        val terms = list()!!.mediaFilter.terms
        recreateHome()
        // After recreation the fragment only needs to reach CREATED for its filter to be checked;
        // the list lambda looks it up again in the new activity.
        waitUntil { list()?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.CREATED) == true }
        assertEquals(terms, list()!!.mediaFilter.terms)
    }

    @Test
    fun aCatchupRecordingsWatchButtonPlaysIt() {
        val epg = openCatchup()
        // takeIf(View::isShown) skips watch buttons that are in the tree but not visible on
        // screen.
        val watch = { (0 until epg.recyclerView.childCount).firstNotNullOfOrNull { epg.recyclerView.getChildAt(it).findViewById<View>(R.id.button_recording_watch)?.takeIf(View::isShown) } }
        waitUntil { watch() != null }
        // The button's tag holds its row view; that row's view holder gives the recording whose
        // stream is expected.
        val recording = (epg.recyclerView.getChildViewHolder(watch()!!.tag as View) as RecordingsMediaExpandableRVAdapter.RecordingViewHolder).mediaItem!!
        // Clears the starts recorded so far, so an earlier start cannot be taken for this click's.
        shadowOf(app).clearNextStartedActivities()
        watch()!!.performClick()
        val started = nextStartedActivity()
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        // The stream must name the recording by the last path segment of its resource link, e.g. a
        // link ending /rc-7 gives /recording/rc-7.m3u8.
        assertTrue(started.getStringExtra("stream_uri")!!.contains("/recording/${recording.resourceHref!!.substringAfterLast('/')}.m3u8"))
    }
}
