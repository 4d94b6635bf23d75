/*
 * Turns the bucket's full recordings into a distinct set of record locations, stores that set as
 * the selection and shows their titles in the removal text.
 */
package fi.lanrovia.hbx.api.client.ui.details

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import tv.lanrovia.hyper.api.client.representation.Link

/**
 * Collects the record locations of the bucket's recordings and lists them in the removal text.
 */
suspend fun FolderRemoveFragment.loadRecordingTargets() {
    val items = recordingsViewModel.fetchFullRecordings(bucket)
    // Subscriptions with no location are skipped, and toSet merges duplicates.
    val targets = items.flatMap { item ->
        item.favoriteSubscriptions.mapNotNull { s -> s.recordLocation }
    }.toSet()

    selectedOptions = targets
    val targetCount = targets.size

    // If the coroutine was cancelled during the fetch, the text is left untouched.
    if (currentCoroutineContext().isActive) {
        binding.removeFromTarget.text = StringService.getText(context, R.string.recording_remove_target_device) + " " + selectedOptions.joinToString(transform = SelectorLambda.LINK_TITLE as (Link) -> CharSequence) + "."
    }
}
