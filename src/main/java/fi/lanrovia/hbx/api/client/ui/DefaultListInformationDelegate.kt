/*
 * Shows an empty view or a working view for a list, based on a flow of list content and a flow of
 * a working flag. collectListState combines the two flows and passes each pair to
 * onStateChangedCollector, which sets the visibility of the views given to
 * setupListInformationViews. Those views need to be set before states arrive.
 */
package fi.lanrovia.hbx.api.client.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class DefaultListInformationDelegate : ListInformationDelegate {

    private var emptyView: View? = null
    private var workingView: View? = null
    private var collectionJob: Job? = null

    override fun <T> T.collectListState(
        contentStateFlow: Flow<List<Any>>,
        workingStateFlow: Flow<Boolean>
    ) where T: LifecycleOwner {
        // Only one collection runs per delegate, because the new coroutine cancels the previous
        // job as soon as it starts.
        val previousJob = collectionJob
        collectionJob = lifecycleScope.launchWhenCreated {
            previousJob?.cancel()
            // combine emits only after both flows have emitted, and again whenever either one
            // changes.
            contentStateFlow.combine(workingStateFlow) { content, working -> content to working }
                .collect { onStateChangedCollector(it) }
        }
    }

    // While working, an empty list shows the working view instead of the empty view
    internal fun onStateChangedCollector(state: Pair<List<Any>, Boolean>) {
        // For example, an empty list while working shows only the working view, and a non-empty
        // list hides both views.
        if (state.second) {
            workingView?.visibility = if (state.first.isNotEmpty()) View.GONE else View.VISIBLE
            emptyView?.visibility = View.GONE
        } else {
            workingView?.visibility = View.GONE
            emptyView?.visibility = if (state.first.isNotEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun setupListInformationViews(emptyView: View?, workingView: View?) {
        this.emptyView = emptyView
        this.workingView = workingView
    }

}
