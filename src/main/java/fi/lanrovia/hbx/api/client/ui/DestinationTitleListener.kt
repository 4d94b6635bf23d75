/*
 * Sets the action bar title on each navigation change. A label passed in the destination arguments
 * wins over the destination's own label.
 */
package fi.lanrovia.hbx.api.client.ui

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

internal class DestinationTitleListener(
    private val activity: HomeActivity
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, bundle: Bundle?) {
        val argumentLabel = bundle?.getString("navigation_fragment_label")
        val title = argumentLabel
            ?: run {
                val label = destination.label
                // An empty destination label counts as none, so the title is set to null.
                if (label != null && label.length > 0) label else null
            }
        activity.supportActionBar?.title = title
    }
}
