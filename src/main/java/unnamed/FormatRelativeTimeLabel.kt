/*
 * Builds a label for a file's updatedAt millis relative to the current clock: the clock time
 * alone, or that time after "yesterday", a weekday name, a month-day or a full date.
 */
package unnamed

import java.util.Calendar
import java.util.Date

internal class FormatRelativeTimeLabel(
    private val doc: FileInfo
) : () -> String {
    override fun invoke(): String {
        val updatedAt = doc.updatedAt
        val now = Calendar.getInstance()
        val updatedCal = Calendar.getInstance().apply { timeInMillis = updatedAt }
        val time = TimeFormats.timeFormat.format(Date(updatedAt))

        // Order matters: the calendar-day checks run before the elapsed-day count, so 30 hours ago
        // on the previous date shows yesterday, while 50 hours gives 50/24 = 2 and a weekday name
        // indexed by DAY_OF_WEEK minus 1, with Sunday at 0.
        return when {
            now.isSameDay(updatedCal) -> time
            now.isYesterday(updatedCal) -> "昨天 $time"
            ((now.timeInMillis - updatedAt) / 86_400_000L).toInt() in 2..6 -> "${TimeFormats.weekNames[updatedCal.get(Calendar.DAY_OF_WEEK) - 1]} $time"
            now.get(Calendar.YEAR) == updatedCal.get(Calendar.YEAR) -> "${TimeFormats.monthDayFormat.format(Date(updatedAt))} $time"
            else -> "${TimeFormats.fullDateFormat.format(Date(updatedAt))} $time"
        }
    }
}

private fun Calendar.isSameDay(other: Calendar): Boolean =
    get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
        get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

// True when other falls on the day before this calendar's day
private fun Calendar.isYesterday(other: Calendar): Boolean {
    // A fresh instance is needed because add mutates it; shifting a copy leaves the caller's
    // calendar untouched and still crosses year boundaries correctly.
    val yesterday = Calendar.getInstance()
    yesterday.timeInMillis = timeInMillis
    yesterday.add(Calendar.DAY_OF_YEAR, -1)
    return yesterday.isSameDay(other)
}
