/*
 * Handles clicks in the more menu: an item mapped to a screen other than HomeActivity opens
 * through the host activity, while a HomeActivity item navigates within the current navigation
 * graph.
 */
package fi.lanrovia.hbx.api.client.ui

import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import fi.lanrovia.hbx.api.hal.ui.DataAccessActivity
import fi.lanrovia.hbx.api.provider.mapToActivity
import org.koin.android.ext.android.get

class MoreMenuItemClickListener(private val fragment: MoreMenuFragment) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val item = fragment.mMenuAdapter.getItem(position)
        val activityClassName =
            item.mapToActivity()
        if (activityClassName != HomeActivity::class.java.name) {
            // The host must be a DataAccessActivity, or this cast throws.
            val activityBase = fragment.requireActivity() as DataAccessActivity
            activityBase.startActivityFromMenuItem(item)
        } else {
            val navController =
                fragment.findNavController()
            try {
                navController.navigate(
                    item.identifier,
                    fragment.get<NavOptions>()
                )
                // Pops the entries above the destination and keeps the destination itself, because
                // inclusive is false.
                navController.popBackStack(item.identifier, false)
            } catch (e: IllegalArgumentException) {
                // If navigating or popping rejects the identifier, the error is logged and one
                // entry is popped instead.
                Log.w(MoreMenuFragment.LOG_TAG, "Fragment was destroyed", e)
                navController.popBackStack()
            }
        }
    }
}
