package fi.lanrovia.hbx.api.client.ui.epg

import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ProgramArrayAdapter
import fi.lanrovia.hbx.api.client.ui.HomeTestBase
import fi.lanrovia.hbx.api.client.ui.VideoActivity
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
    private fun TabloidEpgFragmentPage.channels() = mChannelList.subList(channelIndex, minOf(channelIndex + 3, mChannelList.size)).map { it.name }
    private fun TabloidEpgFragmentPage.programmes() =
        (requireView().requireViewById<RecyclerView>(R.id.epgTabloidContainer).adapter as ProgramArrayAdapter).differ.currentList.flatMap { it.programLists.flatten() }

    /** The title the server has on [channel] at noon of the guide's date [date]. */
    private fun serverTitleAtNoon(channel: String, date: kotlinx.datetime.Instant) =
        server.catalog.programmeAt(server.catalog.channels.first { it.name == channel }, (date + 12.hours).toEpochMilliseconds())!!.show.title


    @Test
    fun channelPickerFiltersBySearchText() {
        startHome()
        val guide = open("TV guide", TabloidEpgFragment::class.java)
        guide.requireView().requireViewById<android.view.View>(R.id.button_channel_dropdown).performClick()
        var picker: fi.lanrovia.hbx.api.client.ui.ChannelSelectorFragment? = null
        waitUntil { guide.childFragmentManager.fragments.filterIsInstance<fi.lanrovia.hbx.api.client.ui.ChannelSelectorFragment>().firstOrNull()?.also { picker = it }?.isResumed == true }
        picker!!.onQueryTextChange("news")
        waitUntil { texts(picker!!.rvChannelList).filter { it.isNotBlank() } == listOf("News 24") }
    }

    @Test
    fun channelLogoTapStartsThePlayerForThatChannel() {
        startHome()
        val guide = open("TV guide", TabloidEpgFragment::class.java)
        waitUntil { guide.page()?.view?.findViewById<android.view.ViewGroup>(R.id.tabloidEpgChannelLogos)?.childCount == 3 }
        val page = guide.page()!!
        page.requireView().requireViewById<android.view.ViewGroup>(R.id.tabloidEpgChannelLogos).getChildAt(1).performClick()
        var started: android.content.Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(VideoActivity::class.java.name, started!!.component!!.className)
        assertEquals(page.mChannelList[1].channelId, started!!.getStringExtra("stream_id"))
    }
}
