/*
 * While the fragment is at least STARTED, runs the hit count observer; repeatOnLifecycle cancels
 * it on stop and starts it again on the next start.
 */
package fi.lanrovia.hbx.api.client.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class LifecycleChannelObserver(private val fragment: RecordingsListFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            HitCountObserver(fragment)
        )
    }
}
