/*
 * Collects the total hit count while the fragment is at least STARTED; repeatOnLifecycle cancels
 * collection on stop and starts it again on each restart.
 */
package app.vod.grid

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import fi.lanrovia.hbx.api.client.ui.vod.MediaGridFragment

class StartedLifecycleCollector(private val fragment: MediaGridFragment) {
    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TotalHitCountCollector(fragment).run()
        }
    }
}
