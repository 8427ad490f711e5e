package app.sort

import app.model2.MediaEntry

/** Orders timeline headers by their date taken: order 1 puts the newest first, any other value the oldest. */
class TimeLineComparator(private val order: Int) : Comparator<MediaEntry> {
    override fun compare(o1: MediaEntry, o2: MediaEntry): Int =
        if (order == 1) o2.dateTaken.compareTo(o1.dateTaken) else o1.dateTaken.compareTo(o2.dateTaken)
}
