/*
 * Starts collectors for movies, recordings and the has-media flag while the component is resumed.
 */
package fi.lanrovia.hbx.api.client.ui.widgets

import androidx.lifecycle.whenResumed
import kotlinx.coroutines.launch

internal suspend fun ContinueWatchingListComponent.onResumeLoadCoroutine() {
    whenResumed {
        // Separate launches are needed because a collect suspends until its flow completes, so
        // calling them in sequence would hold up the later ones.
        launch { collectContinueWatchingMovies() }
        launch { collectContinueWatchingRecordings() }
        launch { collectHasMedia() }
    }
}

internal suspend fun ContinueWatchingListComponent.collectHasMedia() {
    continueWatchingViewModel.hasMedia.collect { hasMedia -> onHasMediaChanged(hasMedia) }
}
