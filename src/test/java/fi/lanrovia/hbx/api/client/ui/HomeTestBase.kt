package fi.lanrovia.hbx.api.client.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.testing.HbxAppTest
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Signs in, starts HomeActivity and waits for the bottom navigation the server's menu builds. */
abstract class HomeTestBase : HbxAppTest() {
    lateinit var home: HomeActivity
    val nav: BottomNavigationView get() = home.requireViewById(R.id.nav_view)
    val navController: NavController get() = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private var homeController: org.robolectric.android.controller.ActivityController<HomeActivity>? = null

    fun startHome() {
        logIn()
        homeController = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = homeController!!.get()
        waitUntil { nav.menu.size() == 5 }
    }

    /** Recreates HomeActivity from its saved state, as a rotation does. */
    fun recreateHome() {
        homeController = homeController!!.recreate()
        home = homeController!!.get()
    }

    /** Robolectric leaves activities alive after a test; the screens' timers would run into the next one. */
    @org.junit.After
    fun destroyHome() {
        homeController?.let { runCatching { it.pause().stop().destroy() } }
    }

    /** Opens the menu destination labelled [label], as choosing it in a menu does. */
    fun <F : Fragment> open(label: String, type: Class<F>): F {
        navController.navigate(navController.graph.first { it.label == label }.id)
        waitUntil { navController.currentDestination?.label == label && current(type)?.isResumed == true }
        return current(type)!!
    }

    fun <F : Fragment> current(type: Class<F>): F? =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments.filterIsInstance(type).firstOrNull()

    /** The list of the Recordings screen's page on show (a folder opened from it too). */
    fun recordingsList(): RecyclerView? = current(RecordingsFragment::class.java)?.childFragmentManager?.fragments
        ?.filterIsInstance<RecordingsListFragment>()?.firstOrNull()?.view?.findViewById(R.id.recordings_recycler_view)

    /** Chooses [value] in the settings list [key] as the user does: a tap opens the list, then a tap on its row. */
    fun SettingsPreferenceFragment.choose(key: String, value: String) {
        val list = findPreference<ListPreference>(key)!!
        waitUntil { list.isVisible && list.findIndexOfValue(value) >= 0 }
        list.performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, list.findIndexOfValue(value), 0L)
    }

    fun texts(v: View = home.window.decorView): List<String> = fi.lanrovia.hbx.api.client.ui.texts(v)

    /** A finger's tap at the centre of [v], given to its window as the screen would: down and up. */
    fun tap(v: View) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f; val y = at[1] + v.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        v.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
    }
}

/** The texts of every TextView under [v], in layout order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
