/*
 * Tests the VOD grid: paging of VodViewModel with a small page size, the layout listener left
 * after leaving and reopening the grid, narrowing by category and by provider, and the content and
 * sizes of the tiles. The grid's contents are read from the view model's state flow. Series
 * buckets map to their name and single items to their title, and these are compared with the test
 * server's catalogue.
 */
package fi.lanrovia.hbx.api.client.ui.vod

import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.Request
import fi.lanrovia.hbx.api.app.AppViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.VodViewModel
import fi.lanrovia.hbx.api.client.ui.HomeTestBase
import fi.lanrovia.hbx.api.client.ui.widgets.ComponentsFragment
import fi.lanrovia.hbx.api.hal.data.adapters.VodMediaRVAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import tv.lanrovia.hyper.api.model.xrtv.Media
import tv.lanrovia.hyper.api.model.xrtv.MediaBucket

@RunWith(RobolectricTestRunner::class)
class VodGridTest : HomeTestBase() {

    @Test
    fun gridShowsTheFirstPageAndLoadsTheNext() {
        logIn()
        val koin = GlobalContext.get()
        val vod = koin.get<VodViewModel>()
        vod.initFromSettings(bundleOf("fragment_base_url" to "${server.baseUrl}/hbx/api/media/vod"))
        // Small pages, so the catalogue spans several of them.
        runBlocking { vod.createVodFilter(koin.get<AppViewModel>().checkOKFunction) }!!.limit = 4
        // The first load runs after the limit of 4 is set, so it fetches four items.
        vod.loadNextPage()
        waitUntil { vod.vodStateFlow.value.size == 4 }
        val total = vod.totalHitCountFlow.value
        // More than eight hits means at least three pages of four, so the second page must come
        // back full.
        assertTrue(total > 8)
        vod.loadNextPage()
        // The second page is appended to the first: 4 + 4 = 8 items.
        waitUntil { vod.vodStateFlow.value.size == 8 }
    }

    @Test
    fun aGridLeftAndOpenedAgainLeavesOnlyTheNewGridsLayoutListener() {
        startHome()
        open("Movies", MediaGridFragment::class.java)
        open("Home", ComponentsFragment::class.java)
        open("Movies", MediaGridFragment::class.java)
        // The window's global layout listeners (a hidden list of the framework's observer).
        val listeners = ViewTreeObserver::class.java.getDeclaredField("mOnGlobalLayoutListeners").apply { isAccessible = true }.get(home.window.decorView.viewTreeObserver)
        // mData, the list inside that listener holder, is also reached through reflection.
        val data = listeners.javaClass.getDeclaredField("mData").apply { isAccessible = true }.get(listeners) as List<*>
        // Matching on the class name prefix also counts MediaGridFragment's nested and lambda
        // classes. Exactly one match means the first grid's listener went away when that grid was
        // left.
        assertEquals(1, data.count { it!!.javaClass.name.startsWith(MediaGridFragment::class.java.name) })
    }

    @Test
    fun gridNarrowsByTheChosenCategory() {
        startHome()
        val grid = open("Movies", MediaGridFragment::class.java)
        // Titles of the grid's items: series buckets, or single items.
        val shown = { grid.vodViewModel.vodStateFlow.value.map { if (it is MediaBucket<*>) it.name else (it as? Media)?.title } }
        // The picker lists the server's VOD genres after the local "All".
        waitUntil { grid.mCategoryAdapter.itemCount > 2 && shown().size > 1 }
        // More than two entries means "All" plus at least two genres. The Kids entry is found by
        // name rather than by position.
        val kids = (0 until grid.mCategoryAdapter.itemCount).first { grid.mCategoryAdapter.getItem(it).name == "Kids" }
        // Scrolling first binds the Kids holder, which may lie outside the visible part of the
        // picker.
        grid.mrvFilterCategories.scrollToPosition(kids)
        waitUntil { grid.mrvFilterCategories.findViewHolderForAdapterPosition(kids) != null }
        grid.mrvFilterCategories.findViewHolderForAdapterPosition(kids)!!.itemView.performClick()
        // After the tap, the grid holds only the single kids title.
        waitUntil { shown() == listOf("Little Fox Adventures") }
    }

    @Test
    fun movieTilesShowTheirTitleAndPoster() {
        startHome()
        val tiles = open("Movies", MediaGridFragment::class.java).requireView().requireViewById<RecyclerView>(R.id.gridView)
        val titles = server.catalog.vod.map { it.title }
        // A single movie's tile (series stand as buckets); its poster is loaded once Glide's request on it completes.
        val movie = { (0 until tiles.childCount).map { tiles.getChildViewHolder(tiles.getChildAt(it)) }.filterIsInstance<VodMediaRVAdapter.VodViewHolder>().firstOrNull() }
        waitUntil {
            // A width above zero shows the title has been laid out. The request is the one Glide
            // stores under its custom view target tag on the poster view.
            movie()?.let { t -> t.titleView?.isShown == true && t.titleView.width > 0 && t.titleView.text.toString() in titles &&
                (t.posterView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? Request)?.isComplete == true } == true
        }
    }

    @Test
    fun gridLaysOutAFewReadableTilesARowAndTheProviderRowNarrowsIt() {
        startHome()
        val grid = open("Movies", MediaGridFragment::class.java)
        val shown = { grid.vodViewModel.vodStateFlow.value.map { if (it is MediaBucket<*>) it.name else (it as? Media)?.title } }
        val gridView = grid.requireView().requireViewById<RecyclerView>(R.id.gridView)
        waitUntil { shown().size > 4 && gridView.childCount >= 2 }
        // On a phone-sized screen: a few tiles a row, each wide enough to read.
        assertTrue((gridView.layoutManager as GridLayoutManager).spanCount in 2..4)
        // Every tile must be at least 80 dp wide, converted to pixels with the display density.
        assertTrue(gridView.children.all { it.width >= 80 * home.resources.displayMetrics.density })

        val providers = grid.mrvFilterProviders
        // One row per provider, listed in the server's order.
        waitUntil { providers.isShown && providers.childCount == server.catalog.providers.size }
        assertEquals(server.catalog.providers.map { it.name }, (0 until providers.childCount).map { grid.mProviderRVAdapter.getItem(it).name })
        val nordic = server.catalog.providers.indexOfFirst { it.key == "nordic" }
        tap(providers.getChildAt(nordic))
        // Each expected item is a nordic item's series name if it has one, else its title, the
        // same way the grid shows buckets and single items.
        val nordicItems = server.catalog.vod.filter { it.provider == "nordic" }.map { it.series ?: it.title }.toSet()
        waitUntil { shown().toSet() == nordicItems }
    }
}
