/*
 * Checks the More tab of the home screen's bottom navigation: it lists the overflow entries the
 * server's menu sends, and choosing one navigates to it.
 */
package fi.lanrovia.hbx.api.client.ui

import android.widget.ListView
import fi.lanrovia.hbx.api.client.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import fi.lanrovia.hbx.api.client.ui.widgets.ComponentsFragment
import fi.lanrovia.hbx.api.client.ui.widgets.ContinueWatchingListComponent
import stubs.hbx.HOUR
import stubs.hbx.PlaySession
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest : HomeTestBase() {



    @Test
    fun moreMenuListsTheOverflowItemsAndOpensOne() {
        startHome()
        // Index 4 is the last of the five items startHome waits for; setting selectedItemId runs
        // the same selection handling as a tap.
        nav.selectedItemId = nav.menu.getItem(4).itemId
        lateinit var list: ListView
        // The list is captured inside the wait because it exists only once the More screen shows;
        // the ?: 0 keeps the condition false while the view or adapter is missing.
        waitUntil { home.findViewById<ListView>(R.id.navigation_list)?.also { list = it }?.adapter?.count ?: 0 > 0 }
        val titles = (0 until list.adapter.count).map { (list.adapter.getItem(it) as HbxMenuItem).name }
        // take(7) compares only the first seven entries, so further entries do not fail the test.
        assertEquals(listOf("Catch-up", "Series", "Radio", "On now", "Series recordings", "Settings", "Search"), titles.take(7))
        // The position comes from the titles read back, so the click follows "On now" wherever it
        // sits.
        list.performItemClick(null, titles.indexOf("On now"), 0)
        waitUntil { navController.currentDestination?.label == "On now" }
    }
}
