package fi.lanrovia.hbx.api.client.ui

/**
 * Suspends while collecting; each next-program value goes to RadioProgramCollector2.
 */
class RadioNextProgramCollector(private val fragment: RadioFragment) {
    suspend fun collectNextProgram() {
            fragment.viewModel.nextProgramFlow.collect(RadioProgramCollector2(fragment, 1))
        }

}
