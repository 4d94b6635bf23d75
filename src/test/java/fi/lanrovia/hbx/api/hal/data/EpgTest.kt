/*
 * Tests the EPG repository against the test server. The channels helper signs in, sets the
 * repository up on an IO thread while the main looper idles, and returns its channel list. Each
 * test then asks EPGService to fetch programmes and polls the channel's program container until
 * the fetched data has arrived.
 */
package fi.lanrovia.hbx.api.hal.data

import fi.lanrovia.hbx.api.hal.io
import fi.lanrovia.hbx.api.hal.koin
import fi.lanrovia.hbx.api.hal.signIn
import fi.lanrovia.hbx.api.testing.HbxAppTest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

@RunWith(RobolectricTestRunner::class)
class EpgTest : HbxAppTest() {

    private fun channels(): List<ChannelMedia> {
        signIn()
        val epg = koin<EPGRepository>()
        io { epg.setupRepository() }
        return epg.channelMediaListStateFlow.value
    }

    @Test
    fun channelListWithCurrentAndNextProgramme() {
        val list = channels()
        // The server's first two channels must come in this order and with these names.
        assertEquals(listOf("Lanrovia One", "Lanrovia Two"), list.take(2).map { it.name })
        val one = list.first()
        EPGService.runFetchProgramsNowByChannelListData(app, listOf(one))
        val programs = koin<EPGRepository>().getProgramContainerByChannelId(one.channelId)
        // The fetch runs asynchronously, so the container is polled until a current programme
        // appears.
        waitUntil { programs.getCurrentProgram() != null }
        val current = programs.getCurrentProgram()!!
        assertTrue(current.mStartTime <= Clock.System.now() && current.mStopTime > Clock.System.now())
        // filterNotNull skips the flow's null values, so first() waits for a real next programme.
        // It runs through io, off the main thread.
        val next = io { programs.getNextProgramFlow().filterNotNull().first() }
        // Programmes must be contiguous: the next one starts exactly when the current one stops.
        assertEquals(current.mStopTime, next.mStartTime)
    }

    @Test
    fun epgOfOneChannelForOneDay() {
        val two = channels()[1]
        val day = Clock.System.now() + 1.days
        EPGService.runFetchByChannelListAndTime(app, listOf(two), day)
        val programs = koin<EPGRepository>().getProgramContainerByChannelId(two.channelId)
        // The wait ends once a programme covering the instant one day ahead has arrived.
        waitUntil { programs.programsStateFlow.value.any { it.mStartTime <= day && it.mStopTime > day } }
        val list = programs.programsStateFlow.value
        // That day only (its start in the device's zone), of that channel.
        assertTrue(list.all { it.channelId == two.channelId && it.mStartTime > day - 25.hours && it.mStartTime < day + 25.hours })
        // The container's list must already be in start-time order.
        assertEquals(list.sortedBy { it.mStartTime }, list)
    }
}
