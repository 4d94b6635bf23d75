/*
 * Drives two repositories taken from Koin against the test server after signIn: CallsRepository
 * answers a ringing call, and MediaAutoCompleteRepository suggests titles for a query within
 * profile "vd".
 */
package tv.lanrovia.hyper.api.repositories

import fi.lanrovia.hbx.api.hal.io
import fi.lanrovia.hbx.api.hal.koin
import fi.lanrovia.hbx.api.hal.signIn
import fi.lanrovia.hbx.api.testing.HbxAppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.lanrovia.hyper.api.model.xrtv.CallState

@RunWith(RobolectricTestRunner::class)
class MeetAndAutoCompleteTest : HbxAppTest() {

    @Test
    fun incomingCallIsAnswered() {
        signIn()
        val calls = koin<CallsRepository>()
        io { calls.refreshCalls() }
        // single fails the test unless exactly one listed call is ringing.
        val ringing = calls.getCallsListStateFlow().value.single { it.state == CallState.RINGING }
        io { calls.answerCall(ringing) }
        // Locks server.state, then reads the call on the server's side to see that the answer took
        // effect there.
        assertEquals("ACTIVE", synchronized(server.state) { server.state.calls.single { it.owner == "demo" }.state })
        assertEquals(CallState.ACTIVE, io { calls.refreshCall(ringing.resourceHref) }?.state)
    }

    @Test
    fun autocompleteSuggestsTitlesOfTheProfile() {
        signIn()
        val repo = koin<MediaAutoCompleteRepository>().apply { queryProfile = "vd" }
        io { repo.querySuggestions("helsinki") }
        // Suggestions arrive through the flow some time after the query; the first non-empty list
        // is taken, waiting at most 10 s.
        val found = io { withTimeout(10_000) { repo.searchSuggestionsFlow.first { it.isNotEmpty() } } }
        assertEquals(listOf("Helsinki Homicide", "Helsinki Homicide: The Bridge", "Helsinki Homicide: The Island", "Helsinki Homicide: The Storm"), found)
    }
}
