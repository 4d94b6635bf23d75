/*
 * Feeds the view model's current program state flow to the secondary binding, skipping when that
 * binding is null.
 */
package fi.lanrovia.hbx.api.mediaplayer

suspend fun LanroviaPlaybackController.SecondaryProgramStateCollector() {
    secondaryBinding?.let { binding ->
        val currentProgramStateFlow = sessionViewModel.currentProgramStateFlow
        binding.collectProgramState(currentProgramStateFlow)
    }
}
