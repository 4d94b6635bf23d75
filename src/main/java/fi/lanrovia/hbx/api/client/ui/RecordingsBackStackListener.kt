/*
 * Refreshes the recordings fragment's layout state whenever its child fragment back stack changes.
 */
package fi.lanrovia.hbx.api.client.ui

import androidx.fragment.app.FragmentManager
import tv.lanrovia.hyper.api.model.xrtv.filter.MediaQueryFilter

class RecordingsBackStackListener(
    private val fragment: RecordingsFragment,
    private val mediaQueryFilter: MediaQueryFilter
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        // Catch-up visibility is recomputed only when the child back stack is empty; elevation
        // updates on every change.
        if (fragment.childFragmentManager.backStackEntryCount == 0) {
            fragment.updateCatchupVisibility(mediaQueryFilter)
        }
        fragment.updateActionBarElevation()
    }
}
