package fi.lanrovia.hbx.api.client.ui.details

/**
 * Coroutines help when deleting a Bucket's Recordings
 */
internal suspend fun deleteFolderRecordings(fragment: FolderRemoveFragment) {
    // Bucket and selected options are read from the fragment at call time, so later changes to the
    // selection do not affect this deletion.
    fragment.recordingsViewModel.deleteRecordings(
            fragment.bucket,
            fragment.selectedOptions)
}
