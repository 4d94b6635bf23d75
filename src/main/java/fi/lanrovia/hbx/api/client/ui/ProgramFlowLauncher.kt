package fi.lanrovia.hbx.api.client.ui

internal class ProgramFlowLauncher(
    private val fragment: RadioFragment
) {
    suspend fun run() {
        // Each current-program value goes to RadioProgramSlotCollector with variant 0.
        fragment.viewModel.currentProgramFlow.collect(RadioProgramSlotCollector(fragment, 0))
    }
}
