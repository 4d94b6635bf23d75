/*
 * Extension helpers that turn kotlinx datetime values into display strings, converting instants in
 * the system default time zone and formatting through java.time.
 */
@file:JvmName("DateFormatHelperKt")

package fi.lanrovia.hbx.api.client.util

import android.content.Context
import fi.lanrovia.hbx.api.client.R
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

/**
 * The pattern gives the day and short month name, for example 5 Mar, in the JVM's default locale.
 */
fun LocalDateTime.formatDate(): String =
    toJavaLocalDateTime().format(DateTimeFormatter.ofPattern("d MMM"))

fun LocalDateTime.formatTime(): String =
    toJavaLocalDateTime().format(
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(LocaleHelper.systemLocale)
    )

/**
 * Joins date and time with a comma, for example 5 Mar, 14:30 where the locale uses a 24-hour
 * clock.
 */
fun Instant.getAiredString(): String {
    val airedDateTime = toLocalDateTime(TimeZone.currentSystemDefault())
    return "${airedDateTime.formatDate()}, ${airedDateTime.formatTime()}"
}


fun Instant.toDateString(): String = toLocalDateTime(TimeZone.currentSystemDefault()).formatDate()
fun Instant.toTimeString(): String = toLocalDateTime(TimeZone.currentSystemDefault()).formatTime()

/**
 * Not pluralized, and hours are always printed, for example 0 h 5 min.
 */
fun DateTimePeriod.getPeriodShortString(): String = "$hours h $minutes min"

fun DateTimePeriod.getPeriodString(context: Context): String {
    val sb = StringBuilder()
    // Hours are left out when zero, while minutes are always added, so a zero period gives only
    // the zero-minute plural.
    if (hours > 0) {
        sb.append(context.resources.getQuantityString(R.plurals.android_hours, hours, hours))
        sb.append(" ")
    }
    sb.append(
        context.resources.getQuantityString(
            R.plurals.android_minutes,
            minutes,
            minutes
        )
    )
    return sb.toString()
}
