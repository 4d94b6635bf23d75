/*
 * Collects the radio channel flow with a RadioProgramCollector bound to this fragment.
 */
package fi.lanrovia.hbx.api.client.ui

		suspend fun RadioFragment.collectRadioChannels() {
			channelMediaRepository.radioChannelMediaStateFlow.collect(RadioProgramCollector(this@collectRadioChannels))
		}
