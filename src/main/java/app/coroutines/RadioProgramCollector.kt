package app.coroutines

import fi.lanrovia.hbx.api.client.models.RadioViewModel
import kotlinx.coroutines.flow.FlowCollector
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia

/**
 * Hands the programs of the selected radio channel to the view model: kind 0 is the current
 * program, any other kind the next one.
 */
class RadioProgramCollector(private val viewModel: RadioViewModel, private val kind: Int) : FlowCollector<ProgramMedia?> {
    override suspend fun emit(value: ProgramMedia?) {
        when (kind) {
            0 -> viewModel.currentProgram.value = value
            else -> viewModel.nextProgram.value = value
        }
    }
}
