/*
 * Declares a helper that lets a lifecycle owner show empty and working views for a list from
 * content and working-state flows.
 */
package fi.lanrovia.hbx.api.client.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow

interface ListInformationDelegate {
    fun<T: LifecycleOwner> T.collectListState(
        contentStateFlow: Flow<List<Any>>,
        workingStateFlow: Flow<Boolean>
    )
    fun setupListInformationViews(emptyView: View?, workingView: View?)
}
