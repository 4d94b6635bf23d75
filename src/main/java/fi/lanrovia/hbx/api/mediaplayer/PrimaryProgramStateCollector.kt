/*
 * Feeds the view model's current program state flow to the primary binding, skipping when it is
 * null.
 */
package fi.lanrovia.hbx.api.mediaplayer

suspend fun LanroviaPlaybackController.PrimaryProgramStateCollector() {
    primaryBinding?.let { binding ->
        val currentProgramStateFlow = sessionViewModel.currentProgramStateFlow
        binding.collectProgramState(currentProgramStateFlow)
    }
}
