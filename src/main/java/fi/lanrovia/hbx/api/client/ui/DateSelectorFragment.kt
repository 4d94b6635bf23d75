/*
 * Shows a calendar dialog for choosing a day and keeps it in step with the selected date held in a
 * view model. onViewCreated sets the starting date and limits the range to a window around today.
 * onResume makes the calendar follow later changes of the selected date. A tap on a day writes
 * that day's midnight back to the view model and closes the dialog.
 */
package fi.lanrovia.hbx.api.client.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import fi.lanrovia.hbx.api.app.di.navGraphViewModel
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.client.models.DateSelectorViewModel
import kotlin.time.Duration.Companion.days
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toInstant
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import tv.lanrovia.hyper.api.getTimeZone
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay

class DateSelectorFragment : AppCompatDialogFragment(), KoinComponent, CalendarView.OnDateChangeListener {

    /**
     * Assigned in onViewCreated and read by the collector started in onResume, which the lifecycle
     * runs later.
     */
    internal lateinit var mcvDatePicker: CalendarView

    private var selectedDateJob: Job? = null

    internal val dateSelectorViewModel: DateSelectorViewModel by navGraphViewModel()

    //
    // Lifecycle methods
    //
    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is already in place when the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Dialog_DatePicker)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireContext(), R.style.ThemeOverlay_Dialog_DatePicker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_date_picker, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Cancelling first leaves exactly one collector after each resume. Each emitted date moves
        // the calendar to the start of that day without animation, centred in view.
        selectedDateJob?.cancel()
        selectedDateJob = lifecycleScope.launchWhenResumed {
            dateSelectorViewModel.currentSelectedDateFlow.collect { selectedDate ->
                mcvDatePicker.setDate(selectedDate.withTimeAtStartOfDay().toEpochMilliseconds(), false, true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.bt_cancel)!!.apply {
            setOnClickListener {
                dismiss()
            }
        }

        mcvDatePicker = view.findViewById<CalendarView>(R.id.date_picker)!!.apply {

            // Set the default date and add the listener
            setDate(
                dateSelectorViewModel.currentSelectedDateFlow.value.withTimeAtStartOfDay().toEpochMilliseconds(),
                false,
                true
            )
            setOnDateChangeListener(this@DateSelectorFragment)

            // Calculate max date (start of today plus the days forward)
            val maxDate = Clock.System.now().withTimeAtStartOfDay()
                .plus(dateSelectorViewModel.getNumDaysForward().days).toEpochMilliseconds()
            setMaxDate(maxDate)

            // Calculate min date (start of today minus the days backwards)
            val minDate = Clock.System.now().withTimeAtStartOfDay()
                .minus(dateSelectorViewModel.getNumDaysBackwards().days).toEpochMilliseconds()
            setMinDate(minDate)
        }
    }

    override fun onSelectedDayChange(calendarView: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
        // CalendarView counts months from 0, so month 0 becomes January (1) here. The time is
        // fixed at 00:00 and turned into an instant in the zone returned by getTimeZone().
        val startOfDay = LocalDateTime(year, month + 1, dayOfMonth, 0, 0)
        dateSelectorViewModel.setSelectedDate(startOfDay.toInstant(getTimeZone()))
        dismiss()
    }

}
