package fi.lanrovia.hbx.api.client.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fi.lanrovia.hbx.api.client.R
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
        logIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val nav = home.requireViewById<BottomNavigationView>(R.id.nav_view)
        waitUntil { nav.menu.size() == 5 }
        assertEquals(listOf("Home", "TV guide", "Movies", "Recordings", "More"), (0 until 5).map { nav.menu.getItem(it).title.toString() })
        waitUntil(20_000) { texts(home.window.decorView).containsAll(listOf("Highlights", "Channels", "Lanrovia One")) }
    }
}

fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
