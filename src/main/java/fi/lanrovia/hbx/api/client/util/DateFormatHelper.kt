package fi.lanrovia.hbx.api.client.util

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import fi.lanrovia.hbx.api.client.R
import fi.lanrovia.hbx.api.hal.data.StringService
import kotlin.time.Duration.Companion.days
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime
import tv.lanrovia.hyper.api.timeZone
import tv.lanrovia.hyper.api.model.common.withTimeAtStartOfDay

object DateFormatHelper {
    /**
     * Abbreviated weekday plus numeric day and month, with no year.
     */
    private const val FLAGS_ON = DateUtils.FORMAT_SHOW_DATE or
            DateUtils.FORMAT_NO_YEAR or
            DateUtils.FORMAT_SHOW_WEEKDAY or
            DateUtils.FORMAT_ABBREV_WEEKDAY or
            DateUtils.FORMAT_NUMERIC_DATE

    /**
     * Returns a string describing a start date similar to DateUtils.formatSameDayTime
     * with the exceptions for highlighting today, tomorrow and yesterday.
     *
     * @param context the context
     * @param dateTime the date/time to display
     * @param flags   date time formatter flags
     * @return a fitting human readable String
     */
    @JvmOverloads
    fun getDateString(
        context: Context,
        dateTime: Instant,
        flags: Int = FLAGS_ON
    ): String {
        val localClock =  Clock.System.now().withTimeAtStartOfDay()
        val yesterday = (localClock - 1.days).toLocalDateTime(timeZone)
        val today = localClock.toLocalDateTime(timeZone)
        val tomorrow = (localClock + 1.days).toLocalDateTime(timeZone)
        // Converted in the same zone as the reference days, so the date comparisons line up.
        val selected = dateTime.toLocalDateTime(timeZone)

        // Only an exact date match gets a word label. Any other date is formatted with the given
        // flags.
        return when (selected.date) {
            yesterday.date -> {
                StringService.getText(context, R.string.time_yesterday)
            }
            today.date -> {
                StringService.getText(context, R.string.time_today)
            }
            tomorrow.date -> {
                StringService.getText(context, R.string.time_tomorrow)
            }
            else -> {
                DateUtils.formatDateTime(context, dateTime.toEpochMilliseconds(), flags)
            }
        }
    }

    /**
     * @param context The Context
     * @param period  Time period for the duration
     * @return formatted string for plurals of hours and minutes
     */
    @JvmStatic
    fun getPeriodString(context: Context, period: DateTimePeriod): String {
        val sb = StringBuilder()
        // Hours are left out when zero, but minutes always appear. Only hours and minutes are
        // read, so a period of 1 day 2 h shows just the 2 hours.
        if (period.hours > 0) {
            sb.append(context.resources.getQuantityString(R.plurals.android_hours, period.hours, period.hours))
            sb.append(" ")
        }
        sb.append(context.resources.getQuantityString(R.plurals.android_minutes, period.minutes, period.minutes))
        return sb.toString()
    }

    /**
     * Returns if 24 hour formatting is defined by user.
     *
     * @param context the context
     * @return 24 hour format or not
     */
    @JvmStatic
    fun is24HourFormat(context: Context?) : Boolean =
        DateFormat.is24HourFormat(context)


    /**
     * Example: 3_723_000 ms gives "01:02:03". Hours do not wrap at 24, so 100 hours gives
     * "100:00:00".
     */
    fun msDurationFormatter(duration: Long): String {
        return String.format(
            "%02d:%02d:%02d",
            duration / (1000 * 60 * 60),
            duration / (1000 * 60) % 60,
            duration / 1000 % 60
        )
    }

}
