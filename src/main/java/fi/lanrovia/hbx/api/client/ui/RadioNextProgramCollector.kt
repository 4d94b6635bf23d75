package fi.lanrovia.hbx.api.client.ui

/**
 * Suspends while collecting; each next-program value goes to RadioProgramSlotCollector.
 */
class RadioNextProgramCollector(private val fragment: RadioFragment) {
    suspend fun collectNextProgram() {
            fragment.viewModel.nextProgramFlow.collect(RadioProgramSlotCollector(fragment, 1))
        }

}
