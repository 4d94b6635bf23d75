/*
 * Sets the radio fragment's progress bar to the current program's elapsed milliseconds out of its
 * total, reading both view-model flows' latest values on each tick.
 */
package fi.lanrovia.hbx.api.client.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Clock

class ProgressBarUpdater(private val fragment: RadioFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val program = fragment.viewModel.currentProgramFlow.value
        val channel = fragment.viewModel.currentChannelFlow.value

        if (channel != null && program != null) {
            val elapsed = Clock.System.now() - program.mStartTime
            // A 30-minute program 10 minutes in gives max 1800000 and progress 600000.
            fragment.mpbProgress.max = (program.mStopTime - program.mStartTime).inWholeMilliseconds.toInt()
            fragment.mpbProgress.progress = elapsed.inWholeMilliseconds.toInt()
        } else {
            fragment.mpbProgress.progress = 0
        }
    }
}
