package fi.lanrovia.hbx.api.client.ui

internal class ProgramFlowLauncher(
    private val fragment: RadioFragment
) {
    suspend fun run() {
        // Each current-program value goes to RadioProgramCollector2 with variant 0.
        fragment.viewModel.currentProgramFlow.collect(RadioProgramCollector2(fragment, 0))
    }
}
