/*
 * Collects the repository's refresh flow with a TargetFlowCollector built from the repository and
 * 3, suspending until the flow completes.
 */
package app.repositories

import androidx.lifecycle.TargetFlowCollector
import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository

/**
 * Collects the repository refresh flow.
 */
class ContinueWatchingRefresh(
    private val repository: ContinueWatchingRepository
) {
    suspend operator fun invoke() {
        repository.refreshFlow().collect(TargetFlowCollector(repository, 3))
    }
}
