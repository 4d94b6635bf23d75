/*
 * Exercises the paged repositories and the menu cache against the test server after signIn. Each
 * test sets a repository's filter where needed and calls its loader through io, so suspend calls
 * run off the main thread while the main looper idles. Results are read from the repositories'
 * StateFlows. The subscription test also seeds and checks the server's state under its lock.
 */
package fi.lanrovia.hbx.api.hal.repositories

import fi.lanrovia.hbx.api.client.room.RepresentationDatabase
import fi.lanrovia.hbx.api.hal.io
import fi.lanrovia.hbx.api.hal.koin
import fi.lanrovia.hbx.api.hal.signIn
import fi.lanrovia.hbx.api.testing.HbxAppTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.hbx.Subscription as ServerSubscription
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaProfileTerm
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter
import tv.lanrovia.hyper.api.repositories.defaultCheckOK

@RunWith(RobolectricTestRunner::class)
class DataRepositoriesTest : HbxAppTest() {

    @Test
    fun vodPagesFollowNextLinksUntilTheLastPage() {
        signIn()
        val repo = koin<VodRepository>()
        // With a limit of 10 over 15 items ordered by title, the first page holds 10 and the
        // second adds the remaining 5, giving 15.
        repo.filter = MediaQueryFilter().addProfile(MediaProfileTerm.VIDEO_ON_DEMAND).setOrderByTerm("title").also { it.limit = 10 }
        io { repo.loadVodMediaPage() }
        assertEquals(10, repo.vodStateFlow.value.size)
        // The total counts all 15 hits even though only 10 have been loaded.
        assertEquals(15, repo.totalHitResultCountStateFlow.value)
        assertTrue(repo.mediaCategoryOptionsStateFlow.value.isNotEmpty())
        io { repo.loadVodMediaPage() }
        val titles = repo.vodStateFlow.value.map { (it as Media).title }
        assertEquals(15, titles.size)
        // The server's title order is checked without regard to case.
        assertEquals(titles.sortedBy { it.lowercase() }, titles)
        // The last page had no next link: no further request, the list stays.
        io { repo.loadVodMediaPage() }
        assertEquals(15, repo.vodStateFlow.value.size)
    }

    @Test
    fun recordingsPageListsTheCatchUpRecordings() {
        signIn()
        val repo = koin<RecordingsRepository>()
        // The total must exceed the page size of 5, so the server holds more recordings than one
        // page.
        repo.filter = MediaQueryFilter().addProfile(MediaProfileTerm.RECORDING).also { it.limit = 5 }
        io { repo.loadRecordingsPage() }
        assertEquals(5, repo.recordingsStateFlow.value.size)
        assertTrue(repo.recordingsStateFlow.value.all { it is RecordingProgramMedia })
        assertTrue(repo.totalHitResultCountStateFlow.value > 5)
    }

    @Test
    fun subscriptionsAreListedAndDeleted() {
        signIn()
        val seeded = ServerSubscription(server.state.newId(), "demo", "scheduled", "one", null, "Morning News", System.currentTimeMillis())
        synchronized(server.state) { server.state.subscriptions += seeded }
        val repo = koin<SubscriptionsRepository>()
        io { repo.loadSubscriptionsPage() }
        // single() requires exactly one listed entry whose href ends with the seeded id.
        val listed = repo.subscriptionsStateFlow.value.single { it.resourceHref.endsWith("/subscriptions/sb-${seeded.id}") }
        assertEquals("Morning News", listed.title)
        io { repo.deleteSubscription(listed) }
        // The deletion is checked on the server's side, under the same lock used to seed the
        // subscription.
        assertTrue(synchronized(server.state) { server.state.subscriptions.none { it.id == seeded.id } })
    }

    @Test
    fun menuIsStoredInTheRoomCacheAndBuildsTheMenus() {
        signIn()
        val repo = koin<MenuRepository>()
        // loadMenu returns the href under which it stored the menu, and defaultCheckOK is passed
        // as its response check.
        val href = io { repo.loadMenu(::defaultCheckOK) }
        assertEquals(server.baseUrl + "/hbx/api/menu", href)
        // The representation DAO, keyed by that href, must give a stored entry.
        assertNotNull(io { koin<RepresentationDatabase>().representationDao().getRepresentationById(href!!).first() })
        // setupMenuState runs in a job of its own, which the test cancels once the menu has
        // appeared, instead of being awaited through io.
        val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch { repo.setupMenuState(href) }
        waitUntil { repo.navMenuStateFlow.value.isNotEmpty() }
        job.cancel()
        assertTrue(repo.navMenuStateFlow.value.any { it.identifier == "home" && it.name == "Home" })
    }
}
