/*
 * Maps each recordings state from the view model onto the matching fragment UI update. It suspends
 * for as long as collection runs. Success states leave the UI unchanged.
 */
package fi.lanrovia.hbx.api.client.ui

internal suspend fun RecordingsListFragment.collectRecordingsState() {
    viewModel.recordingsStateFlow
        .collect { state ->
            when (state) {
                is RecordingsManager.MediaListState.Error -> {
                    // The error text may be null, and then null reaches the error UI.
                    updateUiForErrorState(state.text?.getDefaultString())
                }
                is RecordingsManager.MediaListState.Loading -> {
                    updateUiForLoadingState()
                }
                is RecordingsManager.MediaListState.Loaded -> {
                    // Loaded passes the paging flags with the lists, so the UI can show a
                    // loading-more indicator or stop asking for pages.
                    updateUiForLoadedState(
                        folders = state.folders,
                        programs = state.programs,
                        isLoadingMore = state.isLoadingMore,
                        hasMoreItems = state.hasMoreItems
                    )
                }
                is RecordingsManager.MediaListState.Deleting -> {
                    // Unlike the error case, the deleting message is treated as non-null.
                    updateUiForDeletingState(state.message.getDefaultString())
                }
                is RecordingsManager.MediaListState.Saving -> {
                    updateUiForSavingState()
                }
                is RecordingsManager.MediaListState.Success -> {
                }
            }
        }
}
