/*
 * Connects a navigation bar to the given host's NavController for both selecting and reselecting
 * an item.
 */
package fi.lanrovia.hbx.api.client.ui

import android.view.MenuItem
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.navigation.NavigationBarView

class NavBarItemListener(
    private val navHostFragment: NavHostFragment
) : NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        NavigationUI.onNavDestinationSelected(item, navHostFragment.navController)
        // True marks the item selected even if navigation failed.
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        // Pops to the destination matching the item id, keeping it.
        navHostFragment.navController.popBackStack(item.itemId, false)
    }
}
