package tv.lanrovia.hyper.api.model.common

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import tv.lanrovia.hyper.api.timeZone

fun Instant.isAfter(other: Instant) = this > other

fun Instant.isBefore(other: Instant) = this < other

/**
 * other is epoch milliseconds; the receiver's sub-millisecond part is ignored.
 */
fun Instant.isAfter(other: Long) = toEpochMilliseconds() > other

fun Instant.isBefore(other: Long) = toEpochMilliseconds() < other

fun Instant.isAfterNow() = this.isAfter(Clock.System.now())

fun Instant.isBeforeNow() = this.isBefore(Clock.System.now())

/**
 * Uses fixed 365-day years and 30-day months and ignores nanoseconds. For example, 1 month and 1
 * day gives 2592000 + 86400 = 2678400.
 */
fun DateTimePeriod.totalSeconds(): Long = (years * 31536000 + months * 2592000 + days * 86400 + hours * 3600 + minutes * 60 + seconds).toLong()

/**
 * Extension function to set the time part of the instant to the start of the day.
 *
 * @receiver The [Instant] to modify.
 * @return A new [Instant] set to the beginning of the day (00:00:00.000).
 */
fun Instant.withTimeAtStartOfDay(): Instant {
    // The day boundary comes from the shared timeZone, not UTC.
    val zone = timeZone
    val date = this.toLocalDateTime(zone).date
    val localDateTime = LocalDateTime(date, LocalTime.fromMillisecondOfDay(0))
    return localDateTime.toInstant(zone)
}

/**
 * Extension function to drop the sub-second part of the instant.
 *
 * @receiver The [Instant] to modify.
 * @return A new [Instant] with the same epoch seconds and no fraction of a second.
 */
fun Instant.withZeroMillis(): Instant = Instant.fromEpochSeconds(epochSeconds, 0)
