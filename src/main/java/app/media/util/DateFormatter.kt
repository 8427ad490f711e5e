/*
 * Turns epoch-millisecond times and durations into display strings, and gives a cutoff fifteen
 * days before now. The date methods pass a pattern to DateFormatUtils, which uses the default time
 * zone and locale. formatMonthOrYear writes into the two shared Date fields to compare years, so
 * the formatting methods are synchronized on the object.
 */
package app.media.util

import org.apache.commons.lang3.time.DateFormatUtils

import java.util.Calendar
import java.util.Date

object DateFormatter {

    /**
     * Overwritten with the current time on each formatMonthOrYear call, so it holds nothing useful
     * between calls.
     */
    val nowDate = Date()
    val lastDate = Date()

    fun getCutoffTime(): Long {
        val currentTime = System.currentTimeMillis()
        // The int product 15*24*60*60 is 1,296,000; multiplying by 1000L widens it to long, so the
        // 1,296,000,000 ms subtracted cannot overflow.
        val cutoffTime = currentTime - 15 * 24 * 60 * 60 * 1000L
        return cutoffTime
    }

    fun formatDuration(durationMs: Long): String {
        val durationStringBuilder = StringBuilder()
        // -1 stands for an unknown duration and gives "00:00". Example: 125,000 ms is 125 s, 2 min
        // 5 s, which gives "02:05". Minutes are never split into hours, so 3,725,000 ms gives
        // "62:05".
        if (durationMs != -1L) {
            var totalSeconds = (durationMs / 1000).toInt()
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            // Only values 0 to 9 get a leading zero, so 100 or more minutes print three digits.
            if (minutes in 0..9) {
                durationStringBuilder.append("0")
            }
            durationStringBuilder.append(minutes)
            durationStringBuilder.append(":")

            if (seconds in 0..9) {
                durationStringBuilder.append("0")
            }
            durationStringBuilder.append(seconds)
        } else {
            durationStringBuilder.append("00:00")
        }

        return durationStringBuilder.toString()
    }

    @Synchronized
    fun formatDate(time: Long): String {
        return DateFormatUtils.format(time, "MMM dd, yyyy")
    }

    @Synchronized
    fun formatYearMonth(time: Long): String {
        return DateFormatUtils.format(time, "yyyy.MM")
    }

    @Synchronized
    fun formatMonthOrYear(time: Long): String {
        nowDate.time = System.currentTimeMillis()
        lastDate.time = time
        val calendar = Calendar.getInstance()
        val lastCalendar = Calendar.getInstance()
        calendar.time = nowDate
        lastCalendar.time = lastDate
        val year = calendar.get(Calendar.YEAR)
        // A time in the current calendar year shows only the month abbreviation. Any other year
        // shows the month followed by the four-digit year.
        return if (year == lastCalendar.get(Calendar.YEAR)) {
            DateFormatUtils.format(time, "MMM")
        } else {
            DateFormatUtils.format(time, "MMM yyyy")
        }
    }

    @Synchronized
    fun formatYear(time: Long): String {
        return DateFormatUtils.format(time, "yyyy")
    }
}
