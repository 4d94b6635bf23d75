/*
 * Holds the date picked in a date selector and decides how many days back and forward the selector
 * offers for each ChannelMode. The date starts at the beginning of the current day and is replaced
 * through setSelectedDate. The number of days back comes from a non-negative override if one is
 * set, else from integer resources chosen by mode. Only EPG offers days forward. The Context is
 * resolved through Koin only when a resource count is first read.
 */
package fi.lanrovia.hbx.api.client.models

import android.content.Context
import androidx.lifecycle.ViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.ChannelMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay

class DateSelectorViewModel(val mode : ChannelMode = ChannelMode.EPG) : ViewModel(), KoinComponent {
    /**
     * inject returns a Lazy, so the Context is looked up on the first .value access, not at
     * construction.
     */
    private val contextLazy = inject<Context>()

    private val selectedDate = MutableStateFlow(Clock.System.now().withTimeAtStartOfDay())
    val currentSelectedDateFlow = selectedDate.asStateFlow()

    // A negative value means the mode's default is used
    private var numDaysBackwards: Int = -1
    /**
     * For example, in CATCHUP mode with no override this returns num_catchup_days; after
     * setNumDaysBackwards(3) it returns 3, and after setNumDaysBackwards(-1) it falls back to the
     * resource again.
     */
    fun getNumDaysBackwards(): Int {
        return if (numDaysBackwards < 0)
            when(mode) {
                ChannelMode.EPG -> contextLazy.value.resources.getInteger(R.integer.num_max_epg_days_backwards)
                ChannelMode.CATCHUP -> contextLazy.value.resources.getInteger(R.integer.num_catchup_days)
                ChannelMode.RETV -> contextLazy.value.resources.getInteger(R.integer.num_retv_days)
                ChannelMode.RECORDINGS -> 0
            }
        else numDaysBackwards
    }

    /**
     * Values are not checked, and any negative value restores the mode's default.
     */
    fun setNumDaysBackwards(numDaysBackwards: Int) {
        this.numDaysBackwards = numDaysBackwards
    }

    /**
     * There is no override here, unlike the backward count.
     */
    fun getNumDaysForward() : Int {
        return when (mode) {
            ChannelMode.RECORDINGS -> 0
            ChannelMode.EPG -> contextLazy.value.resources.getInteger(R.integer.num_max_epg_days)
            ChannelMode.RETV -> 0
            ChannelMode.CATCHUP -> 0
        }
    }

    /**
     * The Instant is stored as given and is not moved to the start of its day. Setting an equal
     * value does not notify collectors.
     */
    fun setSelectedDate(date: Instant) {
        selectedDate.value = date
    }
}
