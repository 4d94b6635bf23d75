package fi.lanrovia.hbx.api.client.ui

import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.datasource.ChannelMediaRVAdapter

// radio channel adapter with the radio channel layout and highlighted selection
internal fun RadioChannelsFragment.radioAdapterFactory(): ChannelMediaRVAdapter {
    // Call only while attached, because requireActivity throws IllegalStateException when the
    // fragment has no activity.
    val radioAdapter = ChannelMediaRVAdapter(requireActivity(), R.layout.radio_activity_channel_layout, imageFetcher, ChannelMediaRVAdapter.ChannelMode.RADIO)
    radioAdapter.setItemWidth(0)
    radioAdapter.setEnableHighlightSelection(true)
    return radioAdapter
}
