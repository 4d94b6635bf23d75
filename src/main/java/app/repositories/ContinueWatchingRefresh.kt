package app.repositories

import androidx.lifecycle.u_2
import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository

/**
 * Collects the repository refresh flow.
 */
class ContinueWatchingRefresh(
    private val repository: ContinueWatchingRepository
) {
    suspend operator fun invoke() {
        // Suspends until the refresh flow completes, handing every emission on.
        repository.refreshFlow().collect(u_2(repository, 3))
    }
}
