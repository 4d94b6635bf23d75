package fi.lanrovia.hbx.api.client.ui.epg

import android.os.Bundle

import fi.lanrovia.hbx.api.hal.data.ChannelMode

/**
 * ReTV page of the menu: the catch-up screen in ReTV mode, so its channel and day list shows the
 * ReTV channels.
 */
class ReTVFragment : CatchupFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after the catch-up default and before onViewCreated builds the adapter.
        mMode = ChannelMode.RETV
    }
}
