/*
 * Robolectric tests that start the home screen against the test server and check two of its
 * component rows against the server's data. Each test calls startHome and polls until the row
 * helper finds the row's RecyclerView adapter with the expected items. It then casts the adapter
 * to its concrete type to read the items. The second test adds a play session to the server's
 * shared state under its lock before home starts, and removes it in finally, so the state is put
 * back for later tests even when an assertion fails.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.ui.HomeTestBase
import fi.lanrovia.hbx.api.client.ui.VideoActivity
import fi.lanrovia.hbx.api.hal.data.adapters.SessionsRVAdapter
import fi.lanrovia.hbx.api.hal.data.adapters.VodMediaRVAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.hbx.HOUR
import stubs.hbx.PlaySession
import tv.lanrovia.hyper.api.model.xrtv.Media

@RunWith(RobolectricTestRunner::class)
class HomeComponentsTest : HomeTestBase() {

    /** The adapter of the [list] row of the home page's first component of type [C], once it is there. */
    private inline fun <reified C : Fragment> row(list: Int): RecyclerView.Adapter<*>? =
        current(ComponentsFragment::class.java)?.childFragmentManager?.fragments?.filterIsInstance<C>()?.firstOrNull()
            ?.view?.findViewById<RecyclerView>(list)?.adapter

    @Test
    fun newMoviesRowHoldsTheServersNewestMovies() {
        startHome()
        // The expected order puts the smallest addedDaysAgo first: an item added 1 day ago comes
        // before one added 5 days ago. Only items whose categories contain "movies" count.
        val newest = server.catalog.vod.filter { "movies" in it.categories }.sortedBy { it.addedDaysAgo }.map { it.title }
        // Waiting for the exact count keeps the test from reading a row that is only partly
        // filled. The row helper gives null until the fragment and its view exist, which keeps the
        // condition false.
        waitUntil(20_000) { row<MovieListComponent>(R.id.hlist_vod)?.itemCount == newest.size }
        val movies = row<MovieListComponent>(R.id.hlist_vod) as VodMediaRVAdapter
        assertEquals(newest, newest.indices.map { (movies.getItem(it) as Media).title })
        // The row's headline and its "More" sit apart, side by side.
        val header = current(ComponentsFragment::class.java)!!.childFragmentManager.fragments.filterIsInstance<MovieListComponent>().first().requireView()
        assertTrue(header.requireViewById<View>(R.id.component_headline).right < header.requireViewById<View>(R.id.component_more).left)
    }

    @Test
    fun continueWatchingListsASessionTheServerHolds() {
        // The first entitled item with no series gives a session for a single standalone item.
        val vod = server.catalog.vod.first { it.entitled && it.series == null }
        // The session ends one HOUR from now, and its length is the item's minutes in seconds, so
        // 90 minutes gives 5400. The position of 600 s puts it ten minutes in.
        val session = PlaySession(server.state.newId(), "demo", "${server.baseUrl}/hbx/api/vod/vd-${vod.id}", "vod", vod.title, false,
            System.currentTimeMillis(), System.currentTimeMillis() + HOUR, vod.minutes * 60L).apply { positionSec = 600 }
        // The lock is on server.state, the object the test also locks whenever it changes the
        // sessions.
        synchronized(server.state) { server.state.sessions += session }
        try {
            startHome()
            waitUntil(20_000) { (row<ContinueWatchingListComponent>(R.id.hlist_vod)?.itemCount ?: 0) > 0 }
            val sessions = row<ContinueWatchingListComponent>(R.id.hlist_vod) as SessionsRVAdapter
            // Exactly one title is expected, so any other session of the user on the server would
            // fail this check.
            assertEquals(listOf(vod.title), (0 until sessions.itemCount).map { sessions.getItem(it).media?.title })
            // The tile's play button shows its image and plays the item.
            val play = { current(ComponentsFragment::class.java)!!.childFragmentManager.fragments.filterIsInstance<ContinueWatchingListComponent>()
                .first().view?.findViewById<ImageView>(R.id.image_button_play) }
            // The lambda looks the button up again on every poll, and the wait ends only once the
            // image is set and the view has been laid out with a size.
            waitUntil { play()?.let { it.drawable != null && it.width > 0 && it.height > 0 } == true }
            play()!!.performClick()
            val started = nextStartedActivity()
            assertEquals(VideoActivity::class.java.name, started.component!!.className)
        } finally {
            synchronized(server.state) { server.state.sessions -= session }
        }
    }
}
