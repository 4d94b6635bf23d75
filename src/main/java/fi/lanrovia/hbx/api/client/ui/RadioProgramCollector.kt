/*
 * For each emitted radio channel list, it asks EPGService for the ongoing programmes at the
 * current time. requireContext needs the fragment to still be attached.
 */
package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.hbx.api.hal.data.EPGService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Clock
import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia

class RadioProgramCollector(private val fragment: RadioFragment) : FlowCollector<List<ChannelMedia>> {
	override suspend fun emit(value: List<ChannelMedia>) {
		EPGService.runFetchOngoingPrograms(fragment.requireContext(), value, Clock.System.now(), 0, 2)
	}
}
