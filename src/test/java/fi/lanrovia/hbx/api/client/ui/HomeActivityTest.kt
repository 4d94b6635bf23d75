package fi.lanrovia.hbx.api.client.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import fi.lanrovia.hbx.api.client.R
import tv.lanrovia.hyper.api.model.xrtv.HbxMenuItem
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest : HbxAppTest() {

    @Test
    fun showsTheServersMenuAndHomeComponentsWithTheirData() {
        val (home, nav) = startHome()
        assertEquals(listOf("Home", "TV guide", "Movies", "Recordings", "More"), (0 until 5).map { nav.menu.getItem(it).title.toString() })
        waitUntil(20_000) { texts(home.window.decorView).containsAll(listOf("Highlights", "Channels", "Lanrovia One")) }
    }

    @Test
    fun moreMenuListsTheOverflowItemsAndOpensOne() {
        val (home, nav) = startHome()
        nav.selectedItemId = nav.menu.getItem(4).itemId
        lateinit var list: ListView
        waitUntil { home.findViewById<ListView>(R.id.navigation_list)?.also { list = it }?.adapter?.count ?: 0 > 0 }
        val titles = (0 until list.adapter.count).map { (list.adapter.getItem(it) as HbxMenuItem).name }
        assertEquals(listOf("Catch-up", "Series", "Radio", "On now", "Series recordings", "Settings", "Sign out"), titles.take(7))
        list.performItemClick(null, titles.indexOf("On now"), 0)
        val navController = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        waitUntil { navController.currentDestination?.label == "On now" }
    }

    private fun startHome(): Pair<HomeActivity, BottomNavigationView> {
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = home.requireViewById<BottomNavigationView>(R.id.nav_view)
        waitUntil { nav.menu.size() == 5 }
        return home to nav
    }
}

fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
