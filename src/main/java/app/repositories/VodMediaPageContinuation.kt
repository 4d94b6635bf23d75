package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.VodRepository

/**
 * Helper invoked to load the VOD media page on the repository.
 */
class VodMediaPageContinuation(
    private val repository: VodRepository
) {
    /**
     * Suspends until the repository finishes loading the page.
     */
    suspend operator fun invoke() {
        repository.loadVodMediaPage()
    }
}
