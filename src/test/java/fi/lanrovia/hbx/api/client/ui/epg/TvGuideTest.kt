/*
 * Drives the TV guide, a pager whose pages each show up to three channels side by side with their
 * programmes for one date. The private helpers read the page on show, its channels and its
 * programmes straight from the fragments and adapters, and serverTitleAtNoon gives what the test
 * server airs on a channel at noon of a date, so tests compare the guide with the catalog. The
 * tests cover paging, the date and channel pickers with their filters, and taps on programme cells
 * and channel logos, read back through the started activity's intent extras.
 */
package fi.lanrovia.hbx.api.client.ui.epg

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ProgramArrayAdapter
import fi.lanrovia.hbx.api.client.ui.ChannelSelectorFragment
import fi.lanrovia.hbx.api.client.ui.DateSelectorFragment
import fi.lanrovia.hbx.api.client.ui.HomeTestBase
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.client.ui.details.ProgramDetailActivity
import fi.lanrovia.hbx.api.hal.data.adapters.ProgramMediaRVAdapter
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.timeZone
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvGuideTest : HomeTestBase() {

    /** The page the pager shows (ViewPager2 tags its pages "f" + item id). */
    private fun TabloidEpgFragment.page() = pagerAdapter?.takeIf { it.itemCount > mPager.currentItem }
        ?.let { childFragmentManager.findFragmentByTag("f" + it.getItemId(mPager.currentItem)) as TabloidEpgFragmentPage? }
    /**
     * A page shows the channels from channelIndex, at most three and cut short at the list's end,
     * e.g. index 3 of six channels gives channels 3 to 5, index 6 of seven gives only the last.
     */
    private fun TabloidEpgFragmentPage.channels() = mChannelList.subList(channelIndex, minOf(channelIndex + 3, mChannelList.size)).map { it.name }
    /**
     * Every row's programLists are flattened into one list; a page without view or adapter gives
     * an empty list instead of null.
     */
    private fun TabloidEpgFragmentPage.programmes() =
        (view?.findViewById<RecyclerView>(R.id.epgTabloidContainer)?.adapter as ProgramArrayAdapter?)?.differ?.currentList.orEmpty().flatMap { it.programLists.flatten() }


    /** The title the server has on [channel] at noon of the guide's date [date]. */
    private fun serverTitleAtNoon(channel: String, date: kotlinx.datetime.Instant) =
        server.catalog.programmeAt(server.catalog.channels.first { it.name == channel }, (date + 12.hours).toEpochMilliseconds())!!.show.title


    @Test
    fun showsTheServersChannelsAndProgrammesForADateAndMovesToTheNextPageAndDate() {
        startHome()
        val guide = open("TV guide", TabloidEpgFragment::class.java)
        // Programmes reach the page after it is created, so the checks below wait for them.
        waitUntil { guide.page()?.programmes()?.isNotEmpty() == true }
        assertEquals(listOf("Lanrovia One", "Lanrovia Two", "Sport Arena"), guide.page()!!.channels())
        // today is the selected date as an Instant; serverTitleAtNoon adds twelve hours, so a date
        // of midnight asks for the programme at 12:00.
        val today = guide.dateSelectorViewModel.currentSelectedDateFlow.value
        assertTrue(guide.page()!!.programmes().any { it.name == serverTitleAtNoon("Lanrovia One", today) })

        // Page 1 should hold the next three channels; the wait reads the channels of whatever page
        // is now on show.
        guide.mPager.currentItem = 1
        waitUntil(stepMs = 200) { guide.page()?.channels() == listOf("Kids Planet", "Cinema Club", "Nature HD") }

        guide.requireView().requireViewById<View>(R.id.button_date_dropdown).performClick()
        var picker: DateSelectorFragment? = null
        waitUntil { guide.childFragmentManager.fragments.filterIsInstance<DateSelectorFragment>().firstOrNull()?.also { picker = it }?.isResumed == true }
        // The next day becomes a calendar date in the app's timeZone, since the picker callback
        // takes year, month and day.
        val tomorrow = (today + 1.days).toLocalDateTime(timeZone).date
        // The callback's month is 0-based, so May, monthNumber 5, is passed as 4.
        picker!!.onSelectedDayChange(picker!!.mcvDatePicker, tomorrow.year, tomorrow.monthNumber - 1, tomorrow.dayOfMonth)
        // The page's visibleDate must equal tomorrow's start of day in the same time zone.
        val dayStart = tomorrow.atStartOfDayIn(timeZone)
        waitUntil(stepMs = 200) { guide.page()?.let { it.visibleDate == dayStart && it.programmes().any { p -> p.name == serverTitleAtNoon("Kids Planet", dayStart) } } == true }
        // No programme on the page may end at or before the day's start, so a show running across
        // midnight still counts but the previous day's shows must be gone.
        assertTrue(guide.page()!!.programmes().all { it.mStopTime > dayStart })
    }

    @Test
    fun aPageShowsItsProgrammesOverTheirRowsAndATapOnOneOpensItsDetail() {
        startHome()
        val guide = open("TV guide", TabloidEpgFragment::class.java)
        // top gives a view's y offset in its window, used to compare cells with the list's visible
        // band.
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        // A programme cell, in any of the page's channel columns, whose centre (where a tap lands) lies within the programme list.
        val cell = { guide.page()?.view?.findViewById<RecyclerView>(R.id.epgTabloidContainer)?.let { list ->
            list.children.mapNotNull { it.findViewById<ViewGroup>(R.id.tabloidEpgProgramRow) }.flatMap { it.children }.filterIsInstance<RecyclerView>().flatMap { it.children }
                .firstOrNull { it.width > 0 && it.height > 0 && top(it) + it.height / 2 in top(list) until top(list) + list.height } } }
        // Cells are read again on each check, because the laid-out children change as programmes
        // arrive.
        waitUntil(stepMs = 20) { cell() != null }
        val shown = cell()!!
        // The cell's view holder gives the programme it shows, which the detail intent must match.
        val programme = ((shown.parent as RecyclerView).getChildViewHolder(shown) as ProgramMediaRVAdapter.ProgramViewHolder).mediaItem as ProgramMedia
        // The column is the index of the cell's per-channel list inside its row, counted from the
        // page's first channel.
        val column = (shown.parent as View).let { (it.parent as ViewGroup).indexOfChild(it) }
        assertTrue(programme.name in texts(shown))
        // tap lands on the cell's centre, which is why the cell was chosen with its centre inside
        // the list.
        tap(shown)
        val started = nextStartedActivity()
        assertEquals(ProgramDetailActivity::class.java.name, started.component!!.className)
        // program_index carries the programme's start time in milliseconds, not a position.
        assertEquals(programme.mStartTime.toEpochMilliseconds(), started.getLongExtra("program_index", 0))
        // The channel is the page's channelIndex plus the column, e.g. channelIndex 3 and column 1
        // give the fifth channel of the list.
        assertEquals(guide.page()!!.mChannelList[guide.page()!!.channelIndex + column].channelId, started.getStringExtra("stream_id"))
    }

    @Test
    fun tapsOnTheDateAndOnTheChannelNameOpenTheirPickers() {
        startHome()
        val guide = open("TV guide", TabloidEpgFragment::class.java)
        val toolbar = guide.requireView().requireViewById<View>(R.id.toolbar_catchup)
        val date = toolbar.requireViewById<android.widget.TextView>(R.id.tv_date)
        val channel = toolbar.requireViewById<android.widget.TextView>(R.id.tv_channel_name)
        // The views need a width for tap to hit them, and a non-empty channel name shows the
        // toolbar has been filled.
        waitUntil { date.width > 0 && channel.width > 0 && channel.text.isNotEmpty() }
        tap(date)
        waitUntil { guide.childFragmentManager.fragments.filterIsInstance<DateSelectorFragment>().firstOrNull()?.isResumed == true }
        tap(channel)
        waitUntil { guide.childFragmentManager.fragments.filterIsInstance<ChannelSelectorFragment>().firstOrNull()?.isResumed == true }
    }

    @Test
    fun channelPickerFiltersByCategory() {
        startHome()
        val guide = open("TV guide", TabloidEpgFragment::class.java)
        guide.requireView().requireViewById<View>(R.id.button_channel_dropdown).performClick()
        var picker: ChannelSelectorFragment? = null
        waitUntil { guide.childFragmentManager.fragments.filterIsInstance<ChannelSelectorFragment>().firstOrNull()?.also { picker = it }?.isResumed == true }
        // Sets an empty search first, so only the category filter narrows the list below.
        picker!!.onQueryTextChange("")
        val categories = picker!!.requireView().requireViewById<RecyclerView>(R.id.rv_categories)
        var news: View? = null
        // Only laid-out children are searched, so the wait ends once the News row is on screen.
        waitUntil { (0 until categories.childCount).map { categories.getChildAt(it) }.firstOrNull { "News" in texts(it) }?.also { news = it } != null }
        news!!.performClick()
        // Blank texts are dropped so that empty text views in the rows do not upset the
        // comparison.
        waitUntil { texts(picker!!.rvChannelList).filter { it.isNotBlank() } == listOf("Lanrovia One", "News 24") }
    }

    @Test
    fun channelPickerFiltersBySearchText() {
        startHome()
        val guide = open("TV guide", TabloidEpgFragment::class.java)
        guide.requireView().requireViewById<android.view.View>(R.id.button_channel_dropdown).performClick()
        var picker: fi.lanrovia.hbx.api.client.ui.ChannelSelectorFragment? = null
        waitUntil { guide.childFragmentManager.fragments.filterIsInstance<fi.lanrovia.hbx.api.client.ui.ChannelSelectorFragment>().firstOrNull()?.also { picker = it }?.isResumed == true }
        // onQueryTextChange is called directly, as the search view would call it on each change of
        // its text.
        picker!!.onQueryTextChange("news")
        waitUntil { texts(picker!!.rvChannelList).filter { it.isNotBlank() } == listOf("News 24") }
        // Each typed letter takes its own letter of the name: only "Lanrovia One" holds two n's.
        picker!!.onQueryTextChange("nn")
        waitUntil { texts(picker!!.rvChannelList).filter { it.isNotBlank() } == listOf("Lanrovia One") }
    }

    @Test
    fun channelLogoTapStartsThePlayerForThatChannel() {
        startHome()
        val guide = open("TV guide", TabloidEpgFragment::class.java)
        // Three logos, one per channel of the page, must be in place before the middle one is
        // clicked.
        waitUntil { guide.page()?.view?.findViewById<android.view.ViewGroup>(R.id.tabloidEpgChannelLogos)?.childCount == 3 }
        val page = guide.page()!!
        page.requireView().requireViewById<android.view.ViewGroup>(R.id.tabloidEpgChannelLogos).getChildAt(1).performClick()
        val started = nextStartedActivity()
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        // The expected channel is mChannelList[1], which matches logo 1 when the page starts at
        // channelIndex 0.
        assertEquals(page.mChannelList[1].channelId, started.getStringExtra("stream_id"))
    }
}
