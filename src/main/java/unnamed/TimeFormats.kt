/*
 * Date formatters and weekday names shared for time labels. SimpleDateFormat keeps mutable state,
 * so each shared instance should be used from one thread at a time.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

/** Date texts of the file list (see FormatRelativeTimeLabel). */
object TimeFormats {
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    val monthDayFormat = SimpleDateFormat("M月d日", Locale.getDefault())
    val fullDateFormat = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())
    /** Indexed by Calendar.DAY_OF_WEEK - 1, Sunday first. */
    val weekNames = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
}
