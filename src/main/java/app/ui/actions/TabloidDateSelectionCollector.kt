package app.ui.actions

import androidx.lifecycle.u_2
import fi.lanrovia.hbx.api.client.ui.epg.TabloidEpgFragment

internal class TabloidDateSelectionCollector(
    private val fragment: TabloidEpgFragment
) {
    suspend operator fun invoke() {
        // Returns only when the date flow completes or the calling coroutine is cancelled.
        fragment.dateSelectorViewModel
            .currentSelectedDateFlow
            .collect(u_2(fragment, 20))
    }
}
