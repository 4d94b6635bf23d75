/*
 * Derives the screen's state from the repository's continue-watching sessions. Each exposed flow
 * maps the same upstream flow: one keeps VOD sessions, one keeps recordings, and one reports
 * whether any session has media at all. Changes reach the screen only through that upstream flow,
 * and refresh is how the owner asks the repository for new data.
 */
package fi.lanrovia.hbx.api.client.models

import androidx.lifecycle.ViewModel
import fi.lanrovia.hbx.api.hal.repositories.ContinueWatchingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.Session
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * The sessions the user can continue, split into movies (VOD) and recordings.
 */
class ContinueWatchingViewModel(private val repository: ContinueWatchingRepository) : ViewModel() {

    /**
     * Each of these flows collects continueWatchingFlow on its own for every collector.
     */
    val moviesList: Flow<List<Session>> =
        repository.continueWatchingFlow.map { sessions -> sessions.filter { it.media is VodMedia } }

    /**
     * Sessions whose media is null or of another type appear in neither list.
     */
    val recordingsList: Flow<List<Session>> =
        repository.continueWatchingFlow.map { sessions -> sessions.filter { it.media is RecordingProgramMedia } }

    // True while any session has media to continue.
    val hasMedia: Flow<Boolean> =
        repository.continueWatchingFlow.map { sessions -> sessions.any { it.media != null } }.distinctUntilChanged()

    /**
     * Suspends until the repository's refresh returns.
     */
    suspend fun refresh() {
        repository.refresh()
    }
}
